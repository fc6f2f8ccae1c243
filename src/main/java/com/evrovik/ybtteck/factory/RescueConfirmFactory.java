/*
 * Parses a rescue response into a Bundle. M and S are copied as strings. When B is present, its
 * object fills an OrderModel stored under B. Thirteen order fields are copied one by one, each
 * only when its key exists, so unset fields keep the defaults OrderModel gives them. All keys come
 * from RescueSubmitResponseBean.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueSubmitResponseBean;
import com.evrovik.ybtteck.model.OrderModel;

import org.json.JSONException;
import org.json.JSONObject;

//救援提交
public class RescueConfirmFactory {

    /**
     * Malformed text, or a B that is not a JSON object, throws JSONException, so the caller gets
     * no Bundle at all in those cases.
     */
    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(RescueSubmitResponseBean.M)) {
            String m = jsonObject.getString(RescueSubmitResponseBean.M);
            resultBundle.putString(RescueSubmitResponseBean.M, m);
        }
        if (jsonObject.has(RescueSubmitResponseBean.S)) {
            String s = jsonObject.getString(RescueSubmitResponseBean.S);
            resultBundle.putString(RescueSubmitResponseBean.S, s);
        }
        if (jsonObject.has(RescueSubmitResponseBean.B)) {
            // Created only inside the B branch, so without B the B key is missing from the result
            // rather than mapped to an empty model.
            OrderModel orderModel = new OrderModel();
            JSONObject jsonObject_b = jsonObject.getJSONObject(RescueSubmitResponseBean.B);
            if (jsonObject_b.has(RescueSubmitResponseBean.ORDERSTATUS)) {
                // ORDERSTATUS feeds setStatus; the key and setter names differ, so any change must
                // keep this pairing.
                String status = jsonObject_b.getString(RescueSubmitResponseBean.ORDERSTATUS);
                orderModel.setStatus(status);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.ORDERNUMBER)) {
                String orderNumber = jsonObject_b.getString(RescueSubmitResponseBean.ORDERNUMBER);
                orderModel.setOrderNumber(orderNumber);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.ISCARD)) {
                String isCard = jsonObject_b.getString(RescueSubmitResponseBean.ISCARD);
                orderModel.setIsCard(isCard);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.CARDNUMBER)) {
                String cardNumber = jsonObject_b.getString(RescueSubmitResponseBean.CARDNUMBER);
                orderModel.setCardNumber(cardNumber);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.FACILITATORNAME)) {
                String facilitatorname = jsonObject_b.getString(RescueSubmitResponseBean.FACILITATORNAME);
                orderModel.setFacilitatorName(facilitatorname);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.VEHICLENUMBER)) {
                String vehicleNumber = jsonObject_b.getString(RescueSubmitResponseBean.VEHICLENUMBER);
                orderModel.setVehicleNumber(vehicleNumber);
            }
            // The key is ORDERCRATETIME and the setter is setOrderCrateTime. The local variable is
            // spelled differently, but only the constant decides which JSON key is read.
            if (jsonObject_b.has(RescueSubmitResponseBean.ORDERCRATETIME)) {
                String orderCreateTime = jsonObject_b.getString(RescueSubmitResponseBean.ORDERCRATETIME);
                orderModel.setOrderCrateTime(orderCreateTime);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.SERVICENAMES)) {
                String serviceNames = jsonObject_b.getString(RescueSubmitResponseBean.SERVICENAMES);
                orderModel.setServiceNames(serviceNames);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.ADDRESS)) {
                String address = jsonObject_b.getString(RescueSubmitResponseBean.ADDRESS);
                orderModel.setAddress(address);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.FACILITATORPHONE)) {
                String facilitatorPhone = jsonObject_b.getString(RescueSubmitResponseBean.FACILITATORPHONE);
                orderModel.setFacilitatorPhone(facilitatorPhone);
            }
            // NOWTIME is stored exactly as the response text gives it; no parsing or clock
            // comparison happens here.
            if (jsonObject_b.has(RescueSubmitResponseBean.NOWTIME)) {
                String nowTime = jsonObject_b.getString(RescueSubmitResponseBean.NOWTIME);
                orderModel.setNowTime(nowTime);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.VEHICLEBRANDNAME)) {
                String vehicleBrandName = jsonObject_b.getString(RescueSubmitResponseBean.VEHICLEBRANDNAME);
                orderModel.setVehicleBrandName(vehicleBrandName);
            }
            if (jsonObject_b.has(RescueSubmitResponseBean.VEHICLEVERSIONNAME)) {
                String vehicleVersionName = jsonObject_b.getString(RescueSubmitResponseBean.VEHICLEVERSIONNAME);
                orderModel.setVehicleVersionName(vehicleVersionName);
            }
            // B is reused as the Bundle key, so readers look up the order by the same constant
            // that named it in the JSON. The call compiles only because OrderModel is
            // Serializable.
            resultBundle.putSerializable(RescueSubmitResponseBean.B, orderModel);
        }
        return resultBundle;
    }
}
