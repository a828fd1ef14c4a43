/*
 * Instances are built only through generateCargoHistory, which copies the cargo id out of the
 * page's JSON, stamps the current time and keeps the whole JSON as a Gson-parsed map.
 */
package com.lorvonix.biz.cargo.rn.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** One cargo the driver browsed: its id, when, and the cargo detail as the page had it. */
public class CargoHistoryInfo {
    private long cargoId;
    private long browseTime;
    private Map<String, Object> cargoDetail;

    @SuppressWarnings("unchecked")
    public static CargoHistoryInfo generateCargoHistory(JSONObject cargoDetail) throws JSONException {
        CargoHistoryInfo info = new CargoHistoryInfo();
        // getLong throws JSONException when cargoId is missing or not a number, so no history
        // entry is made.
        info.cargoId = cargoDetail.getLong("cargoId");
        info.browseTime = System.currentTimeMillis();
        // Gson reads JSON numbers in a raw Map as Double, so cargoId inside this map is a double.
        info.cargoDetail = new Gson().fromJson(cargoDetail.toString(), Map.class);
        return info;
    }

    public long getCargoId() {
        return cargoId;
    }
}
