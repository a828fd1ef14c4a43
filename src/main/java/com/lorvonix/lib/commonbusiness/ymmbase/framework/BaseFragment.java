/*
 * Fragment base whose isActive means added and not detached.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean isActive() {
        return isAdded() && !isDetached();
    }
}
