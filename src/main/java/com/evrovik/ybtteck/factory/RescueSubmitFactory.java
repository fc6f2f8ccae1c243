/*
 * Parses the response to a rescue submission into a Bundle. S and M are copied as strings, and the
 * B object, when present, is mapped onto an OrderModel stored under B. Unlike
 * RescueOrderInfoFactory, this factory reads B as a single JSON object rather than as an array.
 * Each field lookup is guarded by has(), so a missing key leaves the matching OrderModel field
 * unset. Any JSONException, including one for a top level that is not an object, propagates to the
 * caller.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueSubmitResponseBean;
import com.evrovik.ybtteck.model.OrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RescueSubmitFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsResponse);
        final Bundle bundle = new Bundle();

        // S and M do not depend on B: a response holding only S and M yields a bundle with two
        // strings and no order entry.
        if (jsonObject.has(RescueSubmitResponseBean.S)) {
            String s = jsonObject.getString(RescueSubmitResponseBean.S);
            bundle.putString(RescueSubmitResponseBean.S, s);
        }

        if (jsonObject.has(RescueSubmitResponseBean.M)) {
            String m = jsonObject.getString(RescueSubmitResponseBean.M);
            bundle.putString(RescueSubmitResponseBean.M, m);
        }

        // Without B the bundle holds no order, so a caller reading B gets null from
        // getSerializable and must handle it.
        if (jsonObject.has(RescueSubmitResponseBean.B)) {
            OrderModel order = new OrderModel();

            // getJSONObject throws JSONException if B holds an array, a string or null, and that
            // aborts the whole parse even though S and M were already read.
            JSONObject data = jsonObject.getJSONObject(RescueSubmitResponseBean.B);
            if (data.has(RescueSubmitResponseBean.ADDRESS)) {
                String address = data.getString(RescueSubmitResponseBean.ADDRESS);
                order.setAddress(address);
            }

            if (data.has(RescueSubmitResponseBean.CARDNUMBER)) {
                String cardNumber = data.getString(RescueSubmitResponseBean.CARDNUMBER);
                order.setCardNumber(cardNumber);
            }

            if (data.has(RescueSubmitResponseBean.FACILITATORNAME)) {
                String facilitatorName = data.getString(RescueSubmitResponseBean.FACILITATORNAME);
                order.setFacilitatorName(facilitatorName);
            }

            if (data.has(RescueSubmitResponseBean.FACILITATORPHONE)) {
                String facilitatorPhone = data.getString(RescueSubmitResponseBean.FACILITATORPHONE);
                order.setFacilitatorPhone(facilitatorPhone);
            }

            if (data.has(RescueSubmitResponseBean.ISCARD)) {
                String isCard = data.getString(RescueSubmitResponseBean.ISCARD);
                order.setIsCard(isCard);
            }

            if (data.has(RescueSubmitResponseBean.NOWTIME)) {
                String nowTime = data.getString(RescueSubmitResponseBean.NOWTIME);
                order.setNowTime(nowTime);
            }

            // The ORDERCRATETIME key feeds setOrderCrateTime, the setter that
            // RescueOrderInfoFactory fills from ORDERCREATETIME.
            if (data.has(RescueSubmitResponseBean.ORDERCRATETIME)) {
                String crateTime = data.getString(RescueSubmitResponseBean.ORDERCRATETIME);
                order.setOrderCrateTime(crateTime);
            }

            if (data.has(RescueSubmitResponseBean.ORDERENDTIME)) {
                String endTime = data.getString(RescueSubmitResponseBean.ORDERENDTIME);
            }

            if (data.has(RescueSubmitResponseBean.ORDERFAILURETIME)) {
                String failureTimeString = data.getString(RescueSubmitResponseBean.ORDERFAILURETIME);
            }

            if (data.has(RescueSubmitResponseBean.ORDERNUMBER)) {
                String orderNumber = data.getString(RescueSubmitResponseBean.ORDERNUMBER);
                order.setOrderNumber(orderNumber);
            }

            if (data.has(RescueSubmitResponseBean.ORDERREFUSETIME)) {
                String refuseTime = data.getString(RescueSubmitResponseBean.ORDERREFUSETIME);
            }

            if (data.has(RescueSubmitResponseBean.ORDERSENDCARTIME)) {
                String sendCarTime = data.getString(RescueSubmitResponseBean.ORDERSENDCARTIME);
            }

            // The status string is stored exactly as received; no mapping to codes happens here.
            if (data.has(RescueSubmitResponseBean.ORDERSTATUS)) {
                String status = data.getString(RescueSubmitResponseBean.ORDERSTATUS);
                order.setStatus(status);
            }

            if (data.has(RescueSubmitResponseBean.ORDERTAKETIME)) {
                String takeTime = data.getString(RescueSubmitResponseBean.ORDERTAKETIME);
            }

            if (data.has(RescueSubmitResponseBean.SERVICENAMES)) {
                String serviceNames = data.getString(RescueSubmitResponseBean.SERVICENAMES);
                order.setServiceNames(serviceNames);
            }

            if (data.has(RescueSubmitResponseBean.USERLATITUDE)) {
                String latitude = data.getString(RescueSubmitResponseBean.USERLATITUDE);
            }

            if (data.has(RescueSubmitResponseBean.USERLONGITUDE)) {
                String longitude = data.getString(RescueSubmitResponseBean.USERLONGITUDE);
            }

            // Of the two order factories, only this one sets the user phone;
            // RescueOrderInfoFactory has no user-phone mapping.
            if (data.has(RescueSubmitResponseBean.USERPHONE)) {
                String userPhone = data.getString(RescueSubmitResponseBean.USERPHONE);
                order.setUserPhone(userPhone);
            }

            if (data.has(RescueSubmitResponseBean.USERRANGE)) {
                String userRange = data.getString(RescueSubmitResponseBean.USERRANGE);
            }

            if (data.has(RescueSubmitResponseBean.VEHICLEBRANDNAME)) {
                String vehicleBrandName = data.getString(RescueSubmitResponseBean.VEHICLEBRANDNAME);
            }

            if (data.has(RescueSubmitResponseBean.VEHICLENUMBER)) {
                String vehicleNumber = data.getString(RescueSubmitResponseBean.VEHICLENUMBER);
                order.setVehicleNumber(vehicleNumber);
            }

            if (data.has(RescueSubmitResponseBean.VEHICLEVERSIONNAME)) {
                String vehicleVersionName = data.getString(RescueSubmitResponseBean.VEHICLEVERSIONNAME);
            }

            // The model is stored even if none of the guarded keys matched, so an empty B object
            // still produces a blank OrderModel under B.
            bundle.putSerializable(RescueSubmitResponseBean.B, order);
        }

        return bundle;
    }
}
