/*
 * Four public strings with no logic; values that are not set stay null.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** The real-name prompt: its texts and where its action goes. */
public class PayCollectRealNameInfo {
    public String tip;
    public String popTip;
    public String popActionTitle;
    public String jumpUrl;
}
