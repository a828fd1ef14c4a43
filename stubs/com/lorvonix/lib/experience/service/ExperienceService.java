// Stand-in for the host's experience survey: shows the survey prompt for a scene.
package com.lorvonix.lib.experience.service;

import android.widget.Toast;

import com.solnorix.phantom.library.proxy.PluginInterceptApplication;

public class ExperienceService {
    public void showExperienceView(String scene) {
        Toast.makeText(PluginInterceptApplication.getHostApplication(), "体验调研: " + scene, Toast.LENGTH_LONG).show();
    }
}
