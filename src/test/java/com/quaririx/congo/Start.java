package com.quaririx.congo;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.quaririx.congo.service.PlaybackService;
import com.quaririx.congo.station.StationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start. Robolectric is the Android host and its ShadowMediaPlayer the device's decoder:
 * this creates PlaybackService as Android would, binds it as another process would, tells the
 * decoder about the station url given as -Dstation=URL, plays it and prints what the player
 * reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Binds the service as another process would: through a binder with no local interface that
     * forwards each transaction, so every call goes through the proxy and the stub's onTransact.
     */
    public static PlayerService bind(PlaybackService service) {
        IBinder stub = service.onBind(new Intent(service, PlaybackService.class));
        return PlayerService.PlayerServiceStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void start() throws RemoteException {
        String url = System.getProperty("station", "http://localhost/stream.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180_000, 500));
        PlayerService player = bind(Robolectric.setupService(PlaybackService.class));

        player.playStation(new StationInfo("Station", url));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("playing " + player.getTitle() + " (" + url + "): isPlaying " + player.isPlaying()
                + ", position " + player.getPosition() + " ms, duration " + player.getDuration() + " ms");
    }
}
