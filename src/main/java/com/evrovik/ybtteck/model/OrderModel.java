/*
 * Serializable order record whose copy(), equals(), hashCode() and toString() cover different sets
 * of fields. copy() transfers all fourteen fields. equals() and hashCode() use the same eleven
 * fields, leaving out nowTime, vehicleBrandName and vehicleVersionName. In those eleven fields, a
 * field that StringUtil.isEmpty reports as empty on both sides counts as a match. toString()
 * prints twelve fields and leaves out the two vehicle name fields, so log output never shows them.
 */
package com.evrovik.ybtteck.model;

import com.evrovik.ybtteck.util.StringUtil;

import java.io.Serializable;

public class OrderModel implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    private String isCard;

    private String cardNumber;

    private String facilitatorName;

    private String status;

    private String orderNumber;

    private String vehicleNumber;

    private String orderCrateTime;

    private String serviceNames;

    private String address;

    private String facilitatorPhone;

    /**
     * Left out of equals and hashCode, so two snapshots of the same order taken at different
     * moments still compare equal.
     */
    private String nowTime;//返回订单时的那一刻时间

    private String userPhone;//订单创建用户手机号

    private String vehicleBrandName;
    private String vehicleVersionName;
    
    
    /**
     * Overwrites all fourteen fields from order, including the two vehicle name fields that equals
     * ignores. A null order throws NullPointerException on the first getter, before any field
     * changes.
     */
    public void copy(OrderModel order){
    	this.address = order.getAddress();
    	this.cardNumber = order.getCardNumber();
    	this.facilitatorName = order.getFacilitatorName();
    	this.facilitatorPhone = order.getFacilitatorPhone();
    	this.isCard = order.getIsCard();
    	this.nowTime = order.getNowTime();
    	this.orderCrateTime = order.getOrderCrateTime();
    	this.orderNumber = order.getOrderNumber();
    	this.serviceNames = order.getServiceNames();
    	this.status = order.getStatus();
    	this.userPhone = order.getUserPhone();
    	this.vehicleNumber = order.getVehicleNumber();
    	
    	this.vehicleBrandName = order.getVehicleBrandName();
    	this.vehicleVersionName = order.getVehicleVersionName();
    }

    public String getVehicleVersionName() {
		return vehicleVersionName;
	}

	public void setVehicleVersionName(String vehicleVersionName) {
		this.vehicleVersionName = vehicleVersionName;
	}

	public String getVehicleBrandName() {
		return vehicleBrandName;
	}

	public void setVehicleBrandName(String vehicleBrandName) {
		this.vehicleBrandName = vehicleBrandName;
	}

	@Override
    public String toString() {
        // Prints nowTime but not vehicleBrandName or vehicleVersionName, so two orders that print
        // alike can still differ in copy-carried data.
        return "OrderModel [isCard=" + isCard + ", cardNumber=" + cardNumber + ", facilitatorName=" + facilitatorName + ", status=" + status + ", orderNumber=" + orderNumber + ", vehicleNumber=" + vehicleNumber + ", orderCrateTime=" + orderCrateTime + ", serviceNames=" + serviceNames + ", address=" + address + ", facilitatorPhone=" + facilitatorPhone + ", nowTime=" + nowTime + ", userPhone=" + userPhone + "]";
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getFacilitatorPhone() {
        return facilitatorPhone;
    }

    public void setFacilitatorPhone(String facilitatorPhone) {
        this.facilitatorPhone = facilitatorPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(String serviceNames) {
        this.serviceNames = serviceNames;
    }

    public String getIsCard() {
        return isCard;
    }

    public void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getFacilitatorName() {
        return facilitatorName;
    }

    public void setFacilitatorName(String facilitatorName) {
        this.facilitatorName = facilitatorName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getOrderCrateTime() {
        return orderCrateTime;
    }

    public void setOrderCrateTime(String orderCrateTime) {
        this.orderCrateTime = orderCrateTime;
    }

    /**
     * A subclass instance passes the instanceof test, so it is compared field by field like an
     * OrderModel.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof OrderModel)) {
            return false;
        }
        OrderModel order = (OrderModel) obj;
        // Each of the eleven blocks follows the same rule. If this side's value is empty, the
        // other side must also be empty. Otherwise the two values must be equal as strings. The
        // first field that fails returns false, so the order of the blocks affects only how early
        // a mismatch returns, not the result.
        if (StringUtil.isEmpty(address)) {
            if(!StringUtil.isEmpty(order.getAddress())){
                return false;
            }
        } else if (!address.equals(order.getAddress())) {
            return false;
        }
        
        if (StringUtil.isEmpty(cardNumber)) {
            if(!StringUtil.isEmpty(order.getCardNumber())){
                return false;
            }
        } else if(!cardNumber.equals(order.getCardNumber())){
            return false;
        }
        
        if (StringUtil.isEmpty(facilitatorName)) {
            if (!StringUtil.isEmpty(order.getFacilitatorName())) {
                return false;
            }
        } else if (!facilitatorName.equals(order.getFacilitatorName())) {
            return false;
        }
        
        if (StringUtil.isEmpty(facilitatorPhone)) {
            if (!StringUtil.isEmpty(order.getFacilitatorPhone())) {
                return false;
            }
        } else if (!facilitatorPhone.equals(order.getFacilitatorPhone())) {
                return false;
        }
        
        if (StringUtil.isEmpty(isCard)) {
            if (!StringUtil.isEmpty(order.getIsCard())) {
                return false;
            }
        } else if (!isCard.equals(order.getIsCard())) {
            return false;
        }
        
        if (StringUtil.isEmpty(orderCrateTime)) {
            if (!StringUtil.isEmpty(order.getOrderCrateTime())) {
                 return false;
            }
        } else if (!orderCrateTime.equals(order.getOrderCrateTime())) {
            return false;
        }

        if (StringUtil.isEmpty(orderNumber)) {
            if (!StringUtil.isEmpty(order.getOrderNumber())) {
                return false;
            }
        } else if (!orderNumber.equals(order.getOrderNumber())) {
            return false;
        }

        if (StringUtil.isEmpty(serviceNames)) {
            if (!StringUtil.isEmpty(order.getServiceNames())) {
                return false;
            }
        } else if (!serviceNames.equals(order.getServiceNames())) {
            return false;
        }

        if (StringUtil.isEmpty(status)) {
            if (!StringUtil.isEmpty(order.getStatus())) {
                return false;
            }
        } else if (!status.equals(order.getStatus())) {
            return false;
        }
        if (StringUtil.isEmpty(userPhone)) {
            if (!StringUtil.isEmpty(order.getUserPhone())) {
                return false;
            }
        } else if (!userPhone.equals(order.getUserPhone())) {
            return false;
        }

        // The last of the eleven compared fields; nowTime and the two vehicle name fields are
        // never examined.
        if (StringUtil.isEmpty(vehicleNumber)) {
            if (!StringUtil.isEmpty(order.getVehicleNumber())) {
                return false;
            }
        } else if (!vehicleNumber.equals(order.getVehicleNumber())) {
            return false;
        }
        // Reached only when all eleven fields matched.
        return true;
    }

    /** Agrees with equals: the same eleven fields, every empty one hashing alike. */
    @Override
    public int hashCode() {
        int hash = 0;
        // The array order fixes which multiplier each field gets; every field, equals() included,
        // must stay in step with this list.
        for (String field : new String[] { address, cardNumber, facilitatorName, facilitatorPhone, isCard,
                orderCrateTime, orderNumber, serviceNames, status, userPhone, vehicleNumber }) {
            // An empty field adds 0, so any two values that equals treats as matching empty hash
            // the same. Example: with only orderNumber = "A" set (seventh of eleven), hash = 65 ×
            // 31⁴ = 60028865. Larger values wrap silently on int overflow.
            hash = 31 * hash + (StringUtil.isEmpty(field) ? 0 : field.hashCode());
        }
        return hash;
    }

}
