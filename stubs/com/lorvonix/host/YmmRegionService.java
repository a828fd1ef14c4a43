// Stand-in for the host's region service "com.lorvonix.host.YmmRegionService": province, city and district lookups by name
// in the region table, answered as JSON {id, name, lat, lon}, or null when the name is unknown.
package com.lorvonix.host;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YmmRegionService {
    public String getProvinceRegion(String provinceName) {
        for (RegionTable.Row row : RegionTable.ROWS) {
            if (row.province.equals(provinceName)) {
                return json(row.provinceId, row.province, row.lat, row.lon);
            }
        }
        return null;
    }

    public String getCityRegion(String cityName) {
        for (RegionTable.Row row : RegionTable.ROWS) {
            if (row.city.equals(cityName)) {
                return json(row.cityId, row.city, row.lat, row.lon);
            }
        }
        return null;
    }

    public String getCountyRegion(String cityName, String countyName) {
        for (RegionTable.Row row : RegionTable.ROWS) {
            if (row.city.equals(cityName) && row.district.equals(countyName)) {
                return json(row.districtId, row.district, row.lat, row.lon);
            }
        }
        return null;
    }

    public List<String> getCities() {
        Set<Long> seen = new HashSet<>();
        List<String> cities = new ArrayList<>();
        for (RegionTable.Row row : RegionTable.ROWS) {
            if (seen.add(row.cityId)) {
                cities.add(json(row.cityId, row.city, row.lat, row.lon));
            }
        }
        return cities;
    }

    private static String json(long id, String name, double lat, double lon) {
        try {
            return new JSONObject().put("id", id).put("name", name).put("lat", lat).put("lon", lon).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
