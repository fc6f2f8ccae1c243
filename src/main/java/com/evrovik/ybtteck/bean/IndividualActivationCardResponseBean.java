package com.evrovik.ybtteck.bean;

/**
 * 描述:激活卡片 2返回类
 */

public class IndividualActivationCardResponseBean extends AllBean {

}
