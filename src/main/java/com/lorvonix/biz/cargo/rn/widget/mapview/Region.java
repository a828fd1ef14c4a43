/*
 * Plain holder for one province, city or district: id, name, parent id, level, centre coordinates
 * and a status flag, exposed both as public fields and through getters.
 */
package com.lorvonix.biz.cargo.rn.widget.mapview;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Region {
    public long id;
    public String name;
    public long parent;
    /**
     * Holds one of the RegionLevel values. RegionServiceImpl sets it from the kind of lookup, not
     * from the host data.
     */
    public int level;
    public double lat;
    public double lng;
    /**
     * RegionServiceImpl sets neither this field nor parent, so the regions it builds keep status 1
     * and parent 0.
     */
    public int mStatus = 1;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getStatus() {
        return mStatus;
    }

    @IntDef({RegionLevel.PROVINCE, RegionLevel.CITY, RegionLevel.DISTRICT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegionLevel {
        int PROVINCE = 1;
        int CITY = 2;
        int DISTRICT = 3;
    }
}
