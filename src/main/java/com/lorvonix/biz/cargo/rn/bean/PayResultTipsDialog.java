/*
 * Four public strings with no logic; values that are not set stay null.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** A tip dialog: its texts and where its action goes. */
public class PayResultTipsDialog {
    public String title;
    public String content;
    public String actionText;
    public String actionUrl;
}
