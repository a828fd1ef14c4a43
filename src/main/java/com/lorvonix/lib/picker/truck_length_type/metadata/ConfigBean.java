/*
 * Gson-mapped group of server options tagged with a service type and an update time;
 * DynamicConfigResponse.merge uses the service type to decide whether an incoming group replaces a
 * cached one or is appended.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

public class ConfigBean implements IGsonBean {
    @SerializedName("options")
    private List<ConfigOptionBean> options;

    /**
     * Identity of the group during merge: groups with equal values are treated as the same entry.
     */
    @SerializedName("optionsServiceType")
    private int optionsServiceType;

    @SerializedName("updateTime")
    private long updateTime;

    public List<ConfigOptionBean> getOptions() {
        return options;
    }

    public void setOptions(List<ConfigOptionBean> options) {
        this.options = options;
    }

    public int getOptionsServiceType() {
        return optionsServiceType;
    }

    public void setOptionsServiceType(int optionsServiceType) {
        this.optionsServiceType = optionsServiceType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
