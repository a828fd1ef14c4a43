// Stand-in for the cargo plug-in's ShipperCardService: the consignor views it offers by name.
package com.solnorix.phantom.plugin.ymm.cargo;

import android.content.Context;
import android.view.View;

import com.lorvonix.biz.cargo.api.ext.IExtension;

public class ShipperCardService {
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
