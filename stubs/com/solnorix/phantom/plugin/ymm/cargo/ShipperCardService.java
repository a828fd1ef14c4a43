// Stand-in for the cargo plug-in's shipper card service: shares the given text through the system share sheet, and offers its consignor views by name.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvonix.biz.cargo.api.ext.IExtension;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;

public class ShipperCardService {

    public void shareWithResult(Context context, String params, BridgeDataCallback<String> callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, params);
        context.startActivity(Intent.createChooser(send, "分享"));
        callback.onResponse(new BridgeData<>(params));
    }

    public View getView(Context context, String viewName, IExtension.Callback callback) {
        if ("cargoDetailView".equals(viewName)) {
            return new ConsignorListView(context, "cargo list", callback);
        }
        if ("commentView".equals(viewName)) {
            return new ConsignorListView(context, "comments", callback);
        }
        return null;
    }
}
