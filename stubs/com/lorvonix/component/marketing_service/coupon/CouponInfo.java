// Stand-in for the marketing plug-in's coupon.
package com.lorvonix.component.marketing_service.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponInfo implements Parcelable {
    private final long id;
    private final long amount;
    private final String title;
    public int tradeType;
    public int couponChildType;
    public String couponChildDesc;
    public int couponType;

    public CouponInfo(long id, long amount, String title, int tradeType, int couponChildType, String couponChildDesc, int couponType) {
        this.id = id;
        this.amount = amount;
        this.title = title;
        this.tradeType = tradeType;
        this.couponChildType = couponChildType;
        this.couponChildDesc = couponChildDesc;
        this.couponType = couponType;
    }

    public long getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(amount);
        dest.writeString(title);
        dest.writeInt(tradeType);
        dest.writeInt(couponChildType);
        dest.writeString(couponChildDesc);
        dest.writeInt(couponType);
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel in) {
            return new CouponInfo(in.readLong(), in.readLong(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
