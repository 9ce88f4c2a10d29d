/*
 * Stand-in for the ChinaUMS unified pay plugin's com.chinaums.pppay.unify.UnifyPayRequest: the
 * pay channel ("01" WeChat, "02" Alipay) and the order data from the server.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
