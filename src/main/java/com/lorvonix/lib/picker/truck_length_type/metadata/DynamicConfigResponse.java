/*
 * Server response whose option groups can be merged into a cached copy. merge replaces cached
 * groups that have the same service type, appends unseen ones and takes the incoming
 * maxUpdateTime. When the offline flag is set, the incoming response wins outright.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可动态更新和合并的返回
 */
public class DynamicConfigResponse extends BaseResponse implements IGsonBean {

    @SerializedName("list")
    public List<ConfigBean> list;

    @SerializedName("maxUpdateTime")
    private String maxUpdateTime;

    @SerializedName("offlineData")
    private boolean offlineData;

    public List<ConfigBean> getList() {
        return list;
    }

    public void setList(List<ConfigBean> list) {
        this.list = list;
    }

    /**
     * Returns the object the caller should keep, which is fromNet itself when this copy is offline
     * data. Example: cached types [1, 2] and incoming [2, 3] give [1, incoming 2, incoming 3].
     */
    public DynamicConfigResponse merge(DynamicConfigResponse fromNet) {
        // Makes the list non-null even when nothing is merged.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (fromNet == null || fromNet.getList() == null || fromNet.getList().size() == 0) {
            return this;
        }
        // 当前为离线数据时，直接返回新数据
        if (isOfflineData()) {
            return fromNet;
        }

        // Appended only after the loop, so later lookups never search them: two incoming groups
        // with the same new type are both appended.
        ArrayList<ConfigBean> newAddedOptions = new ArrayList<>();

        for (int netIndex = 0; netIndex < fromNet.getList().size(); netIndex++) {
            int currentIndex = -1;
            int netId = fromNet.getList().get(netIndex).getOptionsServiceType();
            // Linear search; if the cache holds a type twice, only the first occurrence is
            // replaced.
            for (int cacheIndex = 0; cacheIndex < list.size(); cacheIndex++) {
                if (list.get(cacheIndex).getOptionsServiceType() == netId) {
                    currentIndex = cacheIndex;
                    break;
                }
            }

            // 本地存在，直接替换，否则加入列表
            if (currentIndex != -1) {
                list.set(currentIndex, fromNet.getList().get(netIndex));
            } else {
                newAddedOptions.add(fromNet.getList().get(netIndex));
            }
        }

        if (newAddedOptions.size() > 0) {
            list.addAll(newAddedOptions);
        }

        setMaxUpdateTime(fromNet.getMaxUpdateTime());
        return this;
    }

    public void setOfflineData(boolean offlineData) {
        this.offlineData = offlineData;
    }

    public boolean isOfflineData() {
        return offlineData;
    }
    public String getMaxUpdateTime() {
        return maxUpdateTime;
    }

    public void setMaxUpdateTime(String maxUpdateTime) {
        this.maxUpdateTime = maxUpdateTime;
    }

}
