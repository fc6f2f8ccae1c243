/*
 * Turns an order-info response object into a Bundle. The M and S values are copied as strings
 * under their own keys, and the B array, when present, becomes a single OrderModel stored under B.
 * Only the first element of B is read, and each field is copied from it only after a has() check,
 * so an absent key leaves the matching OrderModel field unset. A JSONException from any step
 * propagates, so the caller gets either the whole result or nothing.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueOrderInfoResponseBean;
import com.evrovik.ybtteck.model.OrderModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescueOrderInfoFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsResponse);

        final Bundle bundle = new Bundle();

        if (jsonObject.has(RescueOrderInfoResponseBean.M)) {
            String m = jsonObject.getString(RescueOrderInfoResponseBean.M);
            bundle.putString(RescueOrderInfoResponseBean.M, m);
        }

        if (jsonObject.has(RescueOrderInfoResponseBean.S)) {
            String s = jsonObject.getString(RescueOrderInfoResponseBean.S);
            bundle.putString(RescueOrderInfoResponseBean.S, s);
        }

        // When B is absent the bundle has no order entry at all, so callers must check for the key
        // rather than for an empty model.
        if (jsonObject.has(RescueOrderInfoResponseBean.B)) {
            OrderModel order = new OrderModel();

            // B must be a JSON array here; an object or a string under B makes getJSONArray throw
            // JSONException.
            JSONArray dataArray = jsonObject.getJSONArray(RescueOrderInfoResponseBean.B);
            JSONObject data = null;
            // Only element 0 is used. For B = [] an empty JSONObject is used instead, so every
            // has() check below fails and a blank OrderModel is still stored; for B =
            // [{...},{...}] the second order is ignored.
            if (dataArray.length() > 0) {
                data = dataArray.getJSONObject(0);
            } else {
                data = new JSONObject();
            }

            if (data.has(RescueOrderInfoResponseBean.ORDERSTATUS)) {
                String orderStatus = data.getString(RescueOrderInfoResponseBean.ORDERSTATUS);
                order.setStatus(orderStatus);
            }

            if (data.has(RescueOrderInfoResponseBean.ORDERNUMBER)) {
                String orderNumber = data.getString(RescueOrderInfoResponseBean.ORDERNUMBER);
                order.setOrderNumber(orderNumber);
            }

            if (data.has(RescueOrderInfoResponseBean.ISCARD)) {
                String isCard = data.getString(RescueOrderInfoResponseBean.ISCARD);
                order.setIsCard(isCard);
            }

            if (data.has(RescueOrderInfoResponseBean.CARDNUMBER)) {
                String cardNumber = data.getString(RescueOrderInfoResponseBean.CARDNUMBER);
                order.setCardNumber(cardNumber);
            }

            if (data.has(RescueOrderInfoResponseBean.FACILITATORNAME)) {
                String facilitatorName = data.getString(RescueOrderInfoResponseBean.FACILITATORNAME);
                order.setFacilitatorName(facilitatorName);
            }

            if (data.has(RescueOrderInfoResponseBean.VEHICLENUMBER)) {
                String vehicleNumber = data.getString(RescueOrderInfoResponseBean.VEHICLENUMBER);
                order.setVehicleNumber(vehicleNumber);
            }

            // The ORDERCREATETIME value goes to setOrderCrateTime, the same setter that
            // RescueSubmitFactory fills from its ORDERCRATETIME key.
            if (data.has(RescueOrderInfoResponseBean.ORDERCREATETIME)) {
                String createTime = data.getString(RescueOrderInfoResponseBean.ORDERCREATETIME);
                order.setOrderCrateTime(createTime);
            }

            if (data.has(RescueOrderInfoResponseBean.SERVICENAMES)) {
                String serviceNames = data.getString(RescueOrderInfoResponseBean.SERVICENAMES);
                order.setServiceNames(serviceNames);
            }

            if (data.has(RescueOrderInfoResponseBean.ADDRESS)) {
                String address = data.getString(RescueOrderInfoResponseBean.ADDRESS);
                order.setAddress(address);
            }

            if (data.has(RescueOrderInfoResponseBean.FACILITATORPHONE)) {
                String facilitatorPhone = data.getString(RescueOrderInfoResponseBean.FACILITATORPHONE);
                order.setFacilitatorPhone(facilitatorPhone);
            }

            if (data.has(RescueOrderInfoResponseBean.NOWTIME)) {
                String nowTime = data.getString(RescueOrderInfoResponseBean.NOWTIME);
                order.setNowTime(nowTime);
            }

            if (data.has(RescueOrderInfoResponseBean.VEHICLEBRANDNAME)) {
                String vehicleBrandName = data.getString(RescueOrderInfoResponseBean.VEHICLEBRANDNAME);
                order.setVehicleBrandName(vehicleBrandName);
            }

            if (data.has(RescueOrderInfoResponseBean.VEHICLEVERSIONNAME)) {
                String vehicleVersionName = data.getString(RescueOrderInfoResponseBean.VEHICLEVERSIONNAME);
                order.setVehicleVersionName(vehicleVersionName);
            }

            // putSerializable takes a Serializable, so the receiver reads the order back with
            // getSerializable and casts it to OrderModel.
            bundle.putSerializable(RescueOrderInfoResponseBean.B, order);
        }

        return bundle;
    }
}
