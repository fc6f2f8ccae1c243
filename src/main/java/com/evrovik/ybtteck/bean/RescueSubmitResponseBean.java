/*
 * Response key names for a submitted order, extending AllBean. The set mirrors
 * RescueOrderInfoResponseBean: order state, card, services, vehicle, user location, facilitator
 * contact and stage timestamps.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 年卡提交订单 返回2 实体类
 */

public class RescueSubmitResponseBean extends AllBean {
    public static String ORDERNUMBER;
    public static String CARDNUMBER;
    public static String ORDERSTATUS;
    public static String USERPHONE;
    public static String ORDERCRATETIME;
    public static String ORDERTAKETIME;
    public static String ORDERREFUSETIME;
    public static String ORDERSENDCARTIME;
    public static String ORDERENDTIME;
    public static String ORDERFAILURETIME;
    public static String SERVICENAMES;
    public static String USERLONGITUDE;
    public static String USERLATITUDE;
    public static String USERRANGE;
    public static String ADDRESS;
    public static String VEHICLENUMBER;
    public static String VEHICLEBRANDNAME;
    public static String VEHICLEVERSIONNAME;
    public static String FACILITATORNAME;
    public static String FACILITATORPHONE;
    public static String NOWTIME;
    public static String ISCARD;

    static {
        ORDERNUMBER = "orderNumber";
        CARDNUMBER = "cardNumber";
        ORDERSTATUS = "orderStatus";
        USERPHONE = "userPhone";
        // The creation time is keyed "orderCrateTime" here, not the "orderCreateTime" of the
        // order-info and rescue-record responses.
        ORDERCRATETIME = "orderCrateTime";
        ORDERTAKETIME = "orderTakeTime";
        ORDERREFUSETIME = "orderRefuseTime";
        ORDERSENDCARTIME = "orderSendcarTime";
        ORDERENDTIME = "orderEndTime";
        ORDERFAILURETIME = "orderFailureTime";
        SERVICENAMES = "serviceNames";
        // The user position comes back under the same "userLongitude", "userLatitude" and
        // "userRange" keys that RescueSubmitBean sends.
        USERLONGITUDE = "userLongitude";
        USERLATITUDE = "userLatitude";
        USERRANGE = "userRange";
        ADDRESS = "address";
        VEHICLENUMBER = "vehicleNumber";
        VEHICLEBRANDNAME = "vehicleBrandName";
        VEHICLEVERSIONNAME = "vehicleVersionName";
        FACILITATORNAME = "facilitatorName";
        FACILITATORPHONE = "facilitatorPhone";
        // "nowTime" is defined alongside the stage times both here and in
        // RescueOrderInfoResponseBean.
        NOWTIME = "nowTime";
        // The same "isCard" key that RescueSubmitBean sends.
        ISCARD = "isCard";
    }
}
