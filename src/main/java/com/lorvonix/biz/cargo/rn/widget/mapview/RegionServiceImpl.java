/*
 * Answers region lookups by calling a host service fetched by name from
 * CommunicationServiceManager. Each lookup calls a host method of the same name and expects JSON
 * text back. That text is parsed into the private YmmRegion shape and copied into a Region tagged
 * with the lookup's level. An empty reply or a MethodNotFoundException gives null, or a list
 * without entries for getCities.
 */
package com.lorvonix.biz.cargo.rn.widget.mapview;

import android.text.TextUtils;

import com.solnorix.model.JsonParser;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegionServiceImpl implements MBRegionManager.IRegionService {
    private final IService mRegionService;

    /**
     * Construction fails at once when the host service is absent, instead of leaving a null field
     * for later calls.
     */
    public RegionServiceImpl() {
        mRegionService = CommunicationServiceManager.getService("com.lorvonix.host.YmmRegionService");
        if (mRegionService == null) {
            throw new NullPointerException("YmmRegionService can't null");
        }
    }

    @Override
    public Region getProvinceRegion(String provinceName) {
        try {
            String data = (String) mRegionService.call("getProvinceRegion", provinceName);
            // An empty or null reply means no match and yields null, which AddressEntity turns
            // into id 0.
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return inject(Region.RegionLevel.PROVINCE, JsonParser.getParser().fromJson(data, YmmRegion.class));
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Region getCityRegion(String cityName) {
        try {
            String data = (String) mRegionService.call("getCityRegion", cityName);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return inject(Region.RegionLevel.CITY, JsonParser.getParser().fromJson(data, YmmRegion.class));
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Region getCountyRegion(String cityName, String countyName) {
        try {
            // Both names are sent, city first and then county.
            String data = (String) mRegionService.call("getCountyRegion", cityName, countyName);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            return inject(Region.RegionLevel.DISTRICT, JsonParser.getParser().fromJson(data, YmmRegion.class));
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Region> getCities() {
        List<Region> regionList = new ArrayList<>();
        try {
            // The host must return a non-null list of JSON strings, since the loop iterates it
            // directly. A MethodNotFoundException is thrown before any entry is added, so the list
            // returned in that case is empty.
            List<String> cities = (List<String>) mRegionService.call("getCities");
            for (String cityRegion : cities) {
                regionList.add(inject(Region.RegionLevel.CITY, JsonParser.getParser().fromJson(cityRegion, YmmRegion.class)));
            }
        } catch (MethodNotFoundException e) {
            e.printStackTrace();
        }

        return regionList;
    }

    /**
     * Copies id, name and coordinates, with lon renamed to lng, and takes the level from the
     * argument. Parent and status keep their defaults.
     */
    private Region inject(@Region.RegionLevel int regionLevel, YmmRegion ymmRegion) {
        Region region = new Region();
        region.id = ymmRegion.id;
        region.name = ymmRegion.name;
        region.lat = ymmRegion.lat;
        region.lng = ymmRegion.lon;
        region.level = regionLevel;

        return region;
    }

    /**
     * 保存地区信息
     */
    private static class YmmRegion implements Serializable {
        public long id;
        public String name;

        //区域中心点坐标lat 纬度
        public double lat;

        //区域中心点坐标lon 经度
        public double lon;

    }
}
