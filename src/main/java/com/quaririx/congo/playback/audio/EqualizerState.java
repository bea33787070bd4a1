package com.quaririx.congo.playback.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the equalizer is on, and one level a band in millibels.
 */
public class EqualizerState implements Parcelable {
    public final boolean enabled;
    public final short[] levels;

    public EqualizerState(boolean enabled, short[] levels) {
        this.enabled = enabled;
        this.levels = levels;
    }

    public static final Creator<EqualizerState> CREATOR = new Creator<EqualizerState>() {
        @Override
        public EqualizerState createFromParcel(Parcel in) {
            boolean enabled = in.readInt() != 0;
            // Parcel has no short array, so the levels travel as a count and then one int each.
            short[] levels = new short[in.readInt()];
            for (int i = 0; i < levels.length; i++) {
                levels[i] = (short) in.readInt();
            }
            return new EqualizerState(enabled, levels);
        }

        @Override
        public EqualizerState[] newArray(int size) {
            return new EqualizerState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(levels.length);
        for (short level : levels) {
            dest.writeInt(level);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
