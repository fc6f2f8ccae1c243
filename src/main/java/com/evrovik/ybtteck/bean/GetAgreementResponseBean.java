/*
 * Single response key name, "url", set in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:查看服务协议
 */

public class GetAgreementResponseBean {
  public   static String URL;

    static {
        URL = "url";
    }
}
