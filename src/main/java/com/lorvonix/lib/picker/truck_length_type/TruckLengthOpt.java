package com.lorvonix.lib.picker.truck_length_type;

import android.os.Parcelable;

/** A truck length option. */
public interface TruckLengthOpt extends Parcelable {
}
