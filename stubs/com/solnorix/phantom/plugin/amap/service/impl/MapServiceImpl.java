// Stand-in for the AMap plug-in's map service: a new plain map view for each call, and the region-table geocoder.
package com.solnorix.phantom.plugin.amap.service.impl;

import android.content.Context;

import com.solnorix.phantom.plugin.amap.service.bean.MBBizModel;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapService;
import com.solnorix.phantom.plugin.amap.service.interfaces.IMapView;
import com.solnorix.phantom.plugin.amap.service.interfaces.services.geocoder.IGeocodeSearch;

public class MapServiceImpl implements IMapService {
    @Override
    public IMapView getMapView(Context context, MBBizModel bizModel) {
        return new MapViewImpl(context, bizModel);
    }

    @Override
    public IGeocodeSearch getGeocodeSearch(Context context, MBBizModel bizModel) {
        return new GeocodeSearchImpl();
    }
}
