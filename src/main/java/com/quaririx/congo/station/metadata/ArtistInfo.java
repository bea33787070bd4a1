/*
 * Carries the artist and album that the service reads from a source's tags across a binder.
 * writeToParcel and createFromParcel keep one order, name then album, which the constructor
 * shares.
 */
package com.quaririx.congo.station.metadata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The artist of what plays and the album, as its tags give them.
 */
public class ArtistInfo implements Parcelable {
    public final String name;
    public final String album;

    public ArtistInfo(String name, String album) {
        this.name = name;
        this.album = album;
    }

    public static final Creator<ArtistInfo> CREATOR = new Creator<ArtistInfo>() {
        @Override
        public ArtistInfo createFromParcel(Parcel in) {
            // The first string read fills name and the second fills album; either may be null
            // where a tag is missing.
            return new ArtistInfo(in.readString(), in.readString());
        }

        @Override
        public ArtistInfo[] newArray(int size) {
            return new ArtistInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(album);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
