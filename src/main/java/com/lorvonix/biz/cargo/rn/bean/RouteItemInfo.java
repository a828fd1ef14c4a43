/*
 * Two public strings, set together by the constructor and changeable afterwards.
 */
package com.lorvonix.biz.cargo.rn.bean;

/** One route of the debug route list: its title and the URL it opens. */
public class RouteItemInfo {
    public String title;
    public String jumpUrl;

    public RouteItemInfo(String title, String jumpUrl) {
        this.title = title;
        this.jumpUrl = jumpUrl;
    }
}
