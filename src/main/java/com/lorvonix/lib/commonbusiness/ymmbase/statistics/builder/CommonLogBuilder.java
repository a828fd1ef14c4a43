/*
 * Fluent setters fill the fields, and enqueue formats them into one line through Ymmlog under the
 * statistics tag.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder;

import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page event for the statistics log: page, element, event type and parameters, written on enqueue. */
public class CommonLogBuilder {
    private String page;
    private String elementId;
    private String event;
    /**
     * Keeps parameters in insertion order. A repeated key replaces the value but keeps its first
     * position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public CommonLogBuilder page(String page) {
        this.page = page;
        return this;
    }

    public CommonLogBuilder elementId(String elementId) {
        this.elementId = elementId;
        return this;
    }

    /**
     * view and tap overwrite each other, so the last call wins.
     */
    public CommonLogBuilder view() {
        this.event = "view";
        return this;
    }

    public CommonLogBuilder tap() {
        this.event = "tap";
        return this;
    }

    public CommonLogBuilder param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void enqueue() {
        // Unset fields print as null. For example, tap().page("home").elementId("btn").param("n",
        // 1) writes tap page=home element=btn {n=1}.
        Ymmlog.i("statistics", event + " page=" + page + " element=" + elementId + " " + params);
    }
}
