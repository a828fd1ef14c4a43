// Stand-in for the host's operation notices: fetches the current notice from the backend and shows it.
package com.lorvonix.biz.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.Collections;
import java.util.Map;

public class OperationDataApi {

    /** The backend's notice API: {result, data: notice or null}. */
    public interface NoticeApi {
        Call<NoticeReply> getNotice(Map<String, String> request);
    }

    public static class NoticeReply {
        public int result;
        public NoticeInfo data;
    }

    public void getOperationData(OperationDataCallback callback) {
        ServiceManager.getService(NoticeApi.class).getNotice(Collections.singletonMap("page", "pay_success")).enqueue(new Callback<NoticeReply>() {
            @Override
            public void onResponse(Call<NoticeReply> call, Response<NoticeReply> response) {
                NoticeReply reply = response.body();
                if (reply == null || reply.result != 1 || reply.data == null) {
                    callback.onError(new IllegalStateException("data is null or overdue"));
                } else {
                    callback.onSuccess(reply.data);
                }
            }

            @Override
            public void onFailure(Call<NoticeReply> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    public void showQuincyDialog(Activity activity, NoticeInfo notice, DialogInterface.OnDismissListener onDismiss) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(notice.title)
                .setMessage(notice.content)
                .setPositiveButton("知道了", null)
                .setOnDismissListener(onDismiss)
                .show());
    }
}
