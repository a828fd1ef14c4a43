/*
 * Builds the React Native map that describes a picked location: the given names, province, city
 * and district ids looked up through MBRegionManager, one full address string and the coordinates.
 * Each id falls back to 0 when its lookup returns null, and the sensitive-handling result code and
 * description are passed through unchanged.
 */
package com.lorvonix.biz.cargo.rn.widget.mapview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.solnorix.utils.base.StringUtil;
import com.lorvonix.biz.cargo.rn.util.RegexTool;

public class AddressEntity {
    /**
     * All four names and address must be non-null, because the address assembly below calls
     * startsWith on them and with them. Region ids are longs narrowed to int by the casts.
     */
    public static WritableMap buildWritableMap(String provinceName, String cityName, String districtName,
                                        String poiName, String address, double lat, double lng, int resultCode, String resultDesc) {
        WritableMap params = Arguments.createMap();
        params.putString("provinceName", provinceName);
        params.putString("cityName", cityName);
        params.putString("districtName", districtName);
        params.putString("poiName", poiName);

        //provinceName 去掉末尾的 省、自治区、市
        Region provinceRegion = MBRegionManager
                .getProvinceRegion(RegexTool.replaceEnd(RegexTool.replaceEnd(RegexTool.replaceEnd(provinceName,"省" ,""),"自治区",""),"市",""));
        // The suffix-stripped name is only the lookup key; the map keeps provinceName as given.
        // The three replaceEnd passes run innermost first, in the order 省, 自治区, 市.
        if (provinceRegion != null) {
            params.putInt("provinceId", ((int) provinceRegion.getId()));
        } else {
            params.putInt("provinceId", 0);
        }

        // The city key is stripped of 市 once and reused as the city argument of the county lookup.
        String cityNameWithoutSuffix = RegexTool.replaceEnd(cityName, "市", "");
        Region cityRegion = MBRegionManager.getCityRegion(cityNameWithoutSuffix);
        if (cityRegion != null) {
            params.putInt("cityId", ((int) cityRegion.getId()));
        } else {
            params.putInt("cityId", 0);
        }

        Region countyRegion = MBRegionManager.getCountyRegion(cityNameWithoutSuffix, districtName);
        if (countyRegion != null) {
            params.putInt("districtId", ((int) countyRegion.getId()));
        } else {
            params.putInt("districtId", 0);
        }

        // A name is prefixed only when the address does not already start with it. Example: 浙江省,
        // 杭州市, 西湖区 and address 西湖区文三路 append the province and city, skip the district, and give
        // 浙江省杭州市西湖区文三路.
        StringBuffer sb = new StringBuffer();
        if (!address.startsWith(provinceName)) {
            sb.append(provinceName.trim());
        }
        // Testing the built prefix too keeps a city equal to its province, such as 北京市 for both,
        // from being added twice.
        if (!(sb.toString().startsWith(cityName) || address.startsWith(cityName))) {
            sb.append(cityName.trim());
        }
        // The district is added only when cityName is non-empty and differs from it. The tests
        // compare untrimmed names, while the text that is appended is trimmed.
        if (!address.startsWith(districtName) && StringUtil.isNotEmpty(cityName) && !cityName.equals(districtName)) {
            sb.append(districtName.trim());
        }
        sb.append(address);

        params.putString("address", sb.toString());
        params.putDouble("lat", lat);
        // The longitude key is lon, not lng.
        params.putDouble("lon", lng);

        params.putInt("sensitiveHandleResultCode", resultCode);
        params.putString("sensitiveHandleResultDesc", resultDesc);
        return params;
    }
}
