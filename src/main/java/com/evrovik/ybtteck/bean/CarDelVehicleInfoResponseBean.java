package com.evrovik.ybtteck.bean;

/**
 * 描述:车辆删除 2返回实体类
 */

public class CarDelVehicleInfoResponseBean extends AllBean {
}
