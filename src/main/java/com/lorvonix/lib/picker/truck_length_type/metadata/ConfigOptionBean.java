/*
 * One option, held as a value and a display name, mapped by Gson from the server and passable
 * between Android components as a Parcelable. TruckLengthTypes parses the value as an integer key
 * and shows the name as its label.
 */
package com.lorvonix.lib.picker.truck_length_type.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

public class ConfigOptionBean implements Parcelable, IGsonBean {

    @SerializedName("optionValue")
    private String optionValue;

    @SerializedName("optionName")
    private String optionName;

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    /**
     * Arguments are value first, then name, although the fields are assigned in the other order.
     */
    public ConfigOptionBean(String optionValue, String optionName) {
        this.optionName = optionName;
        this.optionValue = optionValue;
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; swapping either side
     * would exchange value and name.
     */
    public ConfigOptionBean(Parcel in) {
        optionValue = in.readString();
        optionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionValue);
        dest.writeString(optionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<ConfigOptionBean> CREATOR = new Creator<ConfigOptionBean>() {
        @Override
        public ConfigOptionBean createFromParcel(Parcel in) {
            return new ConfigOptionBean(in);
        }

        @Override
        public ConfigOptionBean[] newArray(int size) {
            return new ConfigOptionBean[size];
        }
    };
}
