/*
 * Holds a radio station's name and stream url and moves them across a binder. writeToParcel and
 * createFromParcel keep the same order, name then url, which is also the constructor's order.
 */
package com.quaririx.congo.station;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A radio station: its name and the url of its stream.
 */
public class StationInfo implements Parcelable {
    public final String name;
    public final String url;

    public StationInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static final Creator<StationInfo> CREATOR = new Creator<StationInfo>() {
        @Override
        public StationInfo createFromParcel(Parcel in) {
            // The reads run left to right, so the first string becomes the name and the second the
            // url.
            return new StationInfo(in.readString(), in.readString());
        }

        @Override
        public StationInfo[] newArray(int size) {
            return new StationInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
