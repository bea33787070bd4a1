/*
 * Carries a snapshot of the play queue across a binder: the tracks and the current track's index.
 * writeToParcel writes the typed list and then the index, and CREATOR reads them back in that same
 * order, so the two sides must change together.
 */
package com.quaririx.congo.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaririx.congo.service.MediaTrack;

import java.util.List;

/**
 * The tracks of the queue and the index of the current one, -1 while the queue is empty.
 */
public class PlaybackQueue implements Parcelable {
    public final List<MediaTrack> tracks;
    public final int index;

    /**
     * Keeps the given list as it is; the service's getQueue passes a fresh copy of its own list.
     */
    public PlaybackQueue(List<MediaTrack> tracks, int index) {
        this.tracks = tracks;
        this.index = index;
    }

    public static final Creator<PlaybackQueue> CREATOR = new Creator<PlaybackQueue>() {
        @Override
        public PlaybackQueue createFromParcel(Parcel in) {
            // The list must be read before the index, matching writeToParcel; Java evaluates the
            // arguments left to right.
            return new PlaybackQueue(in.createTypedArrayList(MediaTrack.CREATOR), in.readInt());
        }

        @Override
        public PlaybackQueue[] newArray(int size) {
            return new PlaybackQueue[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tracks);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
