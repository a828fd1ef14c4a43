// Stand-in for the AMap plug-in service API: map views and the reverse geocoder for a business.
package com.solnorix.phantom.plugin.amap.service.interfaces;

import android.content.Context;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.geocoder.IGeocodeSearch;

public interface IMapService {
    IMapView getMapView(Context context, MBBizModel bizModel);

    IGeocodeSearch getGeocodeSearch(Context context, MBBizModel bizModel);
}
