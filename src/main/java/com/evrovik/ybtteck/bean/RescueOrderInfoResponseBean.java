/*
 * Response key names for a rescue order, extending AllBean. They cover order status and number,
 * card details, vehicle and services, the user's phone and location, and the facilitator's name
 * and phone. They also include create, take, refuse, send-car, end and failure time keys, plus
 * "nowTime".
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:查询订单 2 返回实体类
 */

public class RescueOrderInfoResponseBean extends AllBean {
    public static String ORDERSTATUS;
    public static String ORDERNUMBER;
    public static String CARDNUMBER;
    public static String ISCARD;
    public static String FACILITATORNAME;
    public static String ORDERCREATETIME;
    public static String VEHICLENUMBER;
    public static String SERVICENAMES;
    public static String ADDRESS;
    public static String FACILITATORPHONE;
    public static String NOWTIME;
    public static String USERPHONE;
    public static String ORDERTAKETIME;
    public static String ORDERREFUSETIME;
    public static String ORDERSENDCARTIME;
    public static String ORDERENDTIME;
    public static String ORDERFAILURETIME;
    /**
     * The location keys carry a "user" prefix; these are the same names under which
     * RescueSubmitBean sends its coordinates and range.
     */
    public static String USERLONGITUDE;
    public static String USERLATITUDE;
    public static String USERRANGE;
    public static String VEHICLEBRANDNAME;
    public static String VEHICLEVERSIONNAME;

    static {
        // Twenty-one of these twenty-two keys also appear in RescueSubmitResponseBean. The
        // creation time is "orderCreateTime" here and "orderCrateTime" there.
        ORDERSTATUS = "orderStatus";
        ORDERNUMBER = "orderNumber";
        CARDNUMBER = "cardNumber";
        // "isCard" is shared with the RescueSubmitBean request and with
        // IndividualRescueRecordResponseBean.
        ISCARD = "isCard";
        FACILITATORNAME = "facilitatorName";
        ORDERCREATETIME = "orderCreateTime";
        VEHICLENUMBER = "vehicleNumber";
        SERVICENAMES = "serviceNames";
        ADDRESS = "address";
        FACILITATORPHONE = "facilitatorPhone";
        NOWTIME = "nowTime";
        USERPHONE = "userPhone";
        ORDERTAKETIME = "orderTakeTime";
        ORDERREFUSETIME = "orderRefuseTime";
        ORDERSENDCARTIME = "orderSendcarTime";
        ORDERENDTIME = "orderEndTime";
        ORDERFAILURETIME = "orderFailureTime";
        USERLONGITUDE = "userLongitude";
        USERLATITUDE = "userLatitude";
        USERRANGE = "userRange";
        VEHICLEBRANDNAME = "vehicleBrandName";
        VEHICLEVERSIONNAME = "vehicleVersionName";
    }
}
