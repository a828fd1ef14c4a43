// Stand-in for the host's privacy authorization: items the user agreed to are kept in prefs "privacy_auth";
// for another one it asks the user in a dialog.
package com.lorvonix.lib.privacy.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyAuthServiceImpl implements PrivacyAuthService {
    @Override
    public void checkAuthItemWithPop(Activity activity, long authCode, boolean showPop, AuthCallBack callBack) {
        SharedPreferences granted = activity.getSharedPreferences("privacy_auth", Context.MODE_PRIVATE);
        String key = String.valueOf(authCode);
        if (granted.getBoolean(key, false)) {
            callBack.onSuccess();
        } else if (!showPop) {
            callBack.onFailed(AuthCallBack.FailReason.USER_REFUSED);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("授权提示")
                    .setMessage("需要您授权第" + authCode + "项隐私权限")
                    .setPositiveButton("同意", (d, w) -> {
                        granted.edit().putBoolean(key, true).apply();
                        callBack.onSuccess();
                    })
                    .setNegativeButton("拒绝", (d, w) -> callBack.onFailed(AuthCallBack.FailReason.USER_REFUSED))
                    .show();
        }
    }
}
