// Stand-in for XRay, the app's registry of RN bundles: the "rn" project with the bundles installed here.
package com.lorvonix.xray;

import com.lorvonix.xray.model.XRayProject;

public class XRay {
    private static final XRayProject RN_PROJECT = new XRayProject("rn");

    public static XRayProject getRNProject() {
        return RN_PROJECT;
    }
}
