// Stand-in for the host's cargo service: keeps the ids of cargoes read in prefs "cargo_read_records".
package com.lorvonix.biz.host.api;

import android.content.Context;

public class HostCargoServiceImpl implements HostCargoService {
    @Override
    public void insertReadRecord(Context context, long cargoId) {
        context.getSharedPreferences("cargo_read_records", Context.MODE_PRIVATE).edit()
                .putLong(String.valueOf(cargoId), System.currentTimeMillis()).apply();
    }
}
