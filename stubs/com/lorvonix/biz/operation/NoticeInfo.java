// Stand-in for the host's operation notices: one notice to show over the page.
package com.lorvonix.biz.operation;

public class NoticeInfo {
    public String title;
    public String content;
}
