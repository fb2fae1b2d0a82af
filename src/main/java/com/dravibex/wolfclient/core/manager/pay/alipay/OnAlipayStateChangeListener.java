/*
 * Callback contract that reports a payment state change as a plain string.
 */
package com.dravibex.wolfclient.core.manager.pay.alipay;

public interface OnAlipayStateChangeListener {

    void onAlipayStateChanged(String state);

}
