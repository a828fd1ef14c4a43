// Stand-in for the AMap plug-in service API's business key: which module, page and business use the map.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBBizModel {
    private String moduleName;
    private String pageName;
    private String bizName;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    @Override
    public String toString() {
        return moduleName + "/" + pageName + "/" + bizName;
    }
}
