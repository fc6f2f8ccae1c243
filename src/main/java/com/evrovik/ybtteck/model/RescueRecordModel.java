/*
 * Serializable holder for one rescue record: order number, service names, creation time, plate,
 * address, provider name and card flag, all as strings. The class defines no copy, equals or
 * hashCode, so two records compare equal only when they are the same object.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

public class RescueRecordModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    private String orderNumber;

    private String serviceNames;

    /**
     * Spelled orderCreateTime here, while OrderModel names the same kind of value orderCrateTime;
     * code that moves data between the two must map this field by hand.
     */
    private String orderCreateTime;

    private String vehicleNumber;

    private String address;

    private String facilitatorName;

    private String isCard;


    public String getIsCard() {
        return isCard;
    }

    public void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public String getFacilitatorName() {
        return facilitatorName;
    }

    public void setFacilitatorName(String facilitatorName) {
        this.facilitatorName = facilitatorName;
    }

    /**
     * Static accessor for the fixed serialization version 1L declared above.
     */
    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(String serviceNames) {
        this.serviceNames = serviceNames;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
