// Stand-in for the host's cargo service: which cargoes the driver has read.
package com.lorvonix.biz.host.api;

import android.content.Context;

public interface HostCargoService {
    void insertReadRecord(Context context, long cargoId);
}
