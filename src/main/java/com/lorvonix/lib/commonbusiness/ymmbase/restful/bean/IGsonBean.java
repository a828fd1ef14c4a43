package com.lorvonix.lib.commonbusiness.ymmbase.restful.bean;

/** Marks a bean that Gson fills from a reply. */
public interface IGsonBean {
}
