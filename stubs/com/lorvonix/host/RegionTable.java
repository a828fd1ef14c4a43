// Stand-in for the regions the host and the map plug-in know (a server-side table in the app): a few districts with their city,
// province, ids, centres and one named place each.
package com.lorvonix.host;

import java.util.ArrayList;
import java.util.List;

public class RegionTable {
    public static class Row {
        public final long provinceId, cityId, districtId;
        /** Province and city as the region service names them (no 省/市 suffix), and as an address writes them. */
        public final String province, provinceFull, city, cityFull, district, place;
        public final double lat, lon;

        Row(long provinceId, String province, String provinceFull, long cityId, String city, String cityFull,
            long districtId, String district, String place, double lat, double lon) {
            this.provinceId = provinceId;
            this.province = province;
            this.provinceFull = provinceFull;
            this.cityId = cityId;
            this.city = city;
            this.cityFull = cityFull;
            this.districtId = districtId;
            this.district = district;
            this.place = place;
            this.lat = lat;
            this.lon = lon;
        }
    }

    public static final List<Row> ROWS = new ArrayList<>();

    static {
        ROWS.add(new Row(31, "上海", "上海市", 3101, "上海", "上海市", 310115, "浦东新区", "陆家嘴", 31.2397, 121.4998));
        ROWS.add(new Row(31, "上海", "上海市", 3101, "上海", "上海市", 310101, "黄浦区", "人民广场", 31.2317, 121.4726));
        ROWS.add(new Row(32, "江苏", "江苏省", 3201, "南京", "南京市", 320102, "玄武区", "新街口", 32.0416, 118.7844));
        ROWS.add(new Row(32, "江苏", "江苏省", 3205, "苏州", "苏州市", 320508, "姑苏区", "观前街", 31.3120, 120.6290));
        ROWS.add(new Row(33, "浙江", "浙江省", 3301, "杭州", "杭州市", 330106, "西湖区", "西湖", 30.2590, 120.1300));
        ROWS.add(new Row(11, "北京", "北京市", 1101, "北京", "北京市", 110105, "朝阳区", "国贸", 39.9087, 116.4605));
    }

    /** The row whose centre is nearest, and its distance in metres. */
    public static Row nearest(double lat, double lon, double[] metres) {
        Row best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Row row : ROWS) {
            double d = distance(lat, lon, row.lat, row.lon);
            if (d < bestDistance) {
                best = row;
                bestDistance = d;
            }
        }
        metres[0] = bestDistance;
        return best;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
