/*
 * Static entry point for region lookups that forwards each call to one shared IRegionService
 * created when the class initialises. RegionServiceImpl throws when the host service is missing,
 * and in that case the first use of this class fails with an ExceptionInInitializerError.
 */
package com.lorvonix.biz.cargo.rn.widget.mapview;

import java.util.List;

public final class MBRegionManager {
    /**
     * Public and final, so every lookup made through the static methods goes to this one instance.
     */
    public static final IRegionService REGION_SERVICE = new RegionServiceImpl();

    private MBRegionManager() {
    }

    public static Region getProvinceRegion(String provinceName) {
        return REGION_SERVICE.getProvinceRegion(provinceName);
    }

    public static Region getCityRegion(String cityName) {
        return REGION_SERVICE.getCityRegion(cityName);
    }

    /**
     * countyName is the county or district name.
     */
    public static Region getCountyRegion(String cityName, String countyName) {
        return REGION_SERVICE.getCountyRegion(cityName, countyName);
    }

    public static List<Region> getCities() {
        return REGION_SERVICE.getCities();
    }

    public interface IRegionService {
        Region getProvinceRegion(String provinceName);

        Region getCityRegion(String cityName);

        Region getCountyRegion(String cityName, String countyName);

        List<Region> getCities();
    }
}
