// Stand-in for XRay's RN project (the app's bundle registry, synced with a server in the app): the bundles installed,
// each once.
package com.lorvonix.xray.model;

import java.util.ArrayList;
import java.util.List;

public class XRayProject {
    private final String name;
    private final List<XRayBiz> bizs = new ArrayList<>();

    public XRayProject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<XRayBiz> listAllBizs() {
        return bizs;
    }

    /** A bundle counts as installed once; installing it again changes nothing. */
    public void install(String bizName) {
        XRayBiz biz = new XRayBiz(this, bizName);
        if (!bizs.contains(biz)) {
            bizs.add(biz);
        }
    }
}
