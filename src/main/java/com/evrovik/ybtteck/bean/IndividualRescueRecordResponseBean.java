/*
 * Response key names for rescue records, extending AllBean. All seven keys reappear in
 * RescueOrderInfoResponseBean, which adds status, timing, contact and location keys.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:查询救援记录 2返回类
 */

public class IndividualRescueRecordResponseBean extends AllBean {
    public static String ORDERCREATETIME;
    public static String ORDERNUMBER;
    public static String SERVICENAMES;
    public static String ADDRESS;
    public static String VEHICLENUMBER;
    public static String ISCARD;
    public static String FACILITATORNAME;
    static {
        ORDERCREATETIME="orderCreateTime";
        ORDERNUMBER="orderNumber";
        SERVICENAMES="serviceNames";
        ADDRESS="address";
        VEHICLENUMBER="vehicleNumber";
        ISCARD="isCard";
        FACILITATORNAME="facilitatorName";

    }
}
