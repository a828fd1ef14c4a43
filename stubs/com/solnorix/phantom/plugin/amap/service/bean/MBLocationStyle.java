// Stand-in for the AMap plug-in service API's my-location style: how the location dot behaves.
package com.solnorix.phantom.plugin.amap.service.bean;

public class MBLocationStyle {
    public int locationType;

    public static MBLocationStyle build() {
        return new MBLocationStyle();
    }

    public MBLocationStyle setLocationType(int locationType) {
        this.locationType = locationType;
        return this;
    }
}
