// Stand-in for the host's privacy authorization service.
package com.lorvonix.lib.privacy.service;

import android.app.Activity;

public interface PrivacyAuthService {
    void checkAuthItemWithPop(Activity activity, long authCode, boolean showPop, AuthCallBack callBack);
}
