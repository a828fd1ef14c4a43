// Stand-in for XRay's RN biz: one bundle of a project, equal by project and biz name.
package com.lorvonix.xray.model;

import com.lorvonix.lib.rn_minisdk.util.SharePreferenceManager;

import java.util.Objects;

public class XRayBiz {
    private final XRayProject project;
    private final String bizName;

    public XRayBiz(XRayProject project, String bizName) {
        this.project = project;
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }

    /** Dev mode loads the biz from a dev server: the debug panel's switch in prefs "rndebug". */
    public boolean isDevMode() {
        return new SharePreferenceManager().getSystemSp("rndebug").getBoolean(bizName, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof XRayBiz)) {
            return false;
        }
        XRayBiz other = (XRayBiz) o;
        return Objects.equals(project.getName(), other.project.getName()) && Objects.equals(bizName, other.bizName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(project.getName(), bizName);
    }
}
