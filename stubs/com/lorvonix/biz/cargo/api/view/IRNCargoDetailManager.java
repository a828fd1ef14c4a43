// Stand-in for the cargo plug-in's API: the cargo detail content that an RN page hosts.
package com.lorvonix.biz.cargo.api.view;

import android.view.View;

public interface IRNCargoDetailManager {
    /** The detail content, a group whose first child is the list holding the RN view as its header. */
    View addDetailContent(View rnView);

    void initRecommendCargo(String cargoId);

    void setExtraInfo(String key, Object value);

    void setHeight(int headerHeight);
}
