/*
 * A single truck length, stored as one float, that can be passed through a Parcel. Two instances
 * are equal when their floats compare equal with ==.
 */
package com.lorvonix.lib.picker.truck_length_type;

import android.os.Parcel;

public final class TruckLengthOptValue implements TruckLengthOpt {

    private float value;

    public TruckLengthOptValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TruckLengthOptValue)) {
            return false;
        }
        TruckLengthOptValue otherVal = (TruckLengthOptValue) obj;
        // Primitive float comparison: 0.0f and -0.0f count as equal, and NaN never equals itself.
        return this.value == otherVal.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.value);
    }

    /**
     * Reads back the one float that writeToParcel writes; a new field would have to be read in the
     * same order it is written.
     */
    protected TruckLengthOptValue(Parcel in) {
        this.value = in.readFloat();
    }

    public static final Creator<TruckLengthOptValue> CREATOR = new Creator<TruckLengthOptValue>() {
        @Override
        public TruckLengthOptValue createFromParcel(Parcel source) {
            return new TruckLengthOptValue(source);
        }

        @Override
        public TruckLengthOptValue[] newArray(int size) {
            return new TruckLengthOptValue[size];
        }
    };
}
