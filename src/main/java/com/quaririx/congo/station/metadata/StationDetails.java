/*
 * Carries a station stream's genre and bitrate, both as their tags' raw strings, across a binder.
 * writeToParcel and createFromParcel keep one order, genre then bitrate, matching the constructor.
 */
package com.quaririx.congo.station.metadata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The genre and bitrate of a station's stream, as its tags give them.
 */
public class StationDetails implements Parcelable {
    public final String genre;
    public final String bitrate;

    public StationDetails(String genre, String bitrate) {
        this.genre = genre;
        this.bitrate = bitrate;
    }

    public static final Creator<StationDetails> CREATOR = new Creator<StationDetails>() {
        @Override
        public StationDetails createFromParcel(Parcel in) {
            // Bitrate stays a string, such as "128000", as the tag gives it; both values may be
            // null where a tag is missing.
            return new StationDetails(in.readString(), in.readString());
        }

        @Override
        public StationDetails[] newArray(int size) {
            return new StationDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(genre);
        dest.writeString(bitrate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
