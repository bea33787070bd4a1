/*
 * Holds a track's title, artist and url and moves them across a binder. writeToParcel writes the
 * three strings in the same order that createFromParcel reads them and the constructor takes them,
 * so any new field goes in at the same place on all three.
 */
package com.quaririx.congo.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track: its title, its artist and the url it plays from.
 */
public class MediaTrack implements Parcelable {
    public final String title;
    public final String artist;
    public final String url;

    public MediaTrack(String title, String artist, String url) {
        this.title = title;
        this.artist = artist;
        this.url = url;
    }

    public static final Creator<MediaTrack> CREATOR = new Creator<MediaTrack>() {
        @Override
        public MediaTrack createFromParcel(Parcel in) {
            // The three reads run left to right, so they fill title, artist and url in
            // writeToParcel's order; a null artist, as stations and urls played as tracks have,
            // travels as null.
            return new MediaTrack(in.readString(), in.readString(), in.readString());
        }

        @Override
        public MediaTrack[] newArray(int size) {
            return new MediaTrack[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
