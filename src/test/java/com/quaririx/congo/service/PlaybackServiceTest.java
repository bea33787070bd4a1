/*
 * Drives PlaybackService through a proxy so that every call crosses a parcel, with
 * ShadowMediaPlayer standing in for the decoder and the main looper's clock advanced by hand. Each
 * test registers the sources it plays, plays them, idles long enough for preparation or scheduled
 * events, and then checks what the player reports. The tests cover stations, queued tracks and
 * urls, the fallback loop, the transport calls, queue wrap-round and shuffle, position and
 * buffering, tag-based now-playing data, the equalizer, muting and the session token.
 */
package com.quaririx.congo.service;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;

import com.quaririx.congo.PlayerService;
import com.quaririx.congo.Start;
import com.quaririx.congo.playback.PlaybackQueue;
import com.quaririx.congo.playback.audio.EqualizerState;
import com.quaririx.congo.station.StationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    private static final String A = "http://localhost/a.mp3";
    private static final String B = "http://localhost/b.mp3";
    private static final String C = "http://localhost/c.mp3";
    /**
     * Used only as a number: mediaFallback registers the uri that the service builds from it, so
     * no real resource has to exist.
     */
    private static final int FALLBACK = 0x7f0a0001;

    private PlaybackService service;
    private PlayerService player;

    @Before
    public void setUp() {
        service = Robolectric.setupService(PlaybackService.class);
        // setupService runs onCreate, which creates the player and the session, before the service
        // is bound.
        player = Start.bind(service);
    }

    /** Tells the decoder about url: 60 s long, prepared 100 ms after it is asked. */
    private static ShadowMediaPlayer.MediaInfo media(String url) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 100);
        // The shadow decoder matches sources by data source, so a url must be registered like this
        // before setDataSource can take it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    private void mediaFallback() {
        // Must match the uri that fallBack builds, package name and then resource id, or the
        // fallback source would be unknown.
        Uri resource = Uri.parse("android.resource://com.quaririx.congo/" + FALLBACK);
        // A zero preparation delay lets the fallback start as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, resource), new ShadowMediaPlayer.MediaInfo(5_000, 0));
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms, including delayed prepares and scheduled
        // media events; idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playStationPlaysItsStreamUntilATrackOrUrlPlays() throws RemoteException {
        media(A);
        media(B);
        player.playStation(new StationInfo("Jazz", A));
        // 200 ms passes the 100 ms preparation delay, so onPrepared has started the stream.
        idle(200);

        assertTrue(player.isPlaying());
        assertEquals("Jazz", player.getCurrentStation().name);
        assertEquals(A, player.getCurrentItem().url);
        assertEquals("Jazz", player.getCurrentItem().title);

        player.playUrl(B, FALLBACK);
        // open gets a null station from playUrl, so the station clears at once, before B has even
        // prepared.
        assertNull(player.getCurrentStation());
    }

    @Test
    public void aNullStationOrTrackChangesNothing() throws RemoteException {
        media(A);
        player.playStation(new StationInfo("Jazz", A));
        idle(200);

        // The casts choose the overload; both calls return early on null and leave the station
        // playing.
        player.playStation((StationInfo) null);
        player.playStation((MediaTrack) null);

        assertEquals(A, player.getCurrentStation().url);
        // A station never enters the queue, so the index stays -1.
        assertEquals(-1, player.getQueue().index);
        assertTrue(player.isPlaying());
    }

    @Test
    public void playTrackAppendsItToTheQueueAndPlaysIt() throws RemoteException {
        media(A);
        media(B);
        player.playStation(new MediaTrack("One", "Ann", A));
        player.playStation(new MediaTrack("Two", "Bob", B));
        idle(200);

        PlaybackQueue queue = player.getQueue();
        assertEquals(2, queue.tracks.size());
        // Each played track is appended and becomes current: with two tracks the second sits at
        // index 1.
        assertEquals(1, queue.index);
        assertEquals(B, player.getCurrentItem().url);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aUrlWhoseSourceCantBeSetPlaysTheFallbackOnALoopUntilSomethingElsePlays() throws RemoteException {
        mediaFallback();
        media(B);
        // setDataSource for A throws, prepare catches the exception and fallBack prepares the
        // resource instead.
        ShadowMediaPlayer.addException(DataSource.toDataSource(A), new IOException("unreachable"));
        player.playUrl(A, FALLBACK);
        idle(200);

        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        player.playStation(new StationInfo("Jazz", B));
        idle(200);
        // Opening the station resets the player with a null resource, which switches looping off.
        assertFalse(player.isLooping());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aUrlThatThePlayerReportsAnErrorOnPlaysTheFallbackOnALoop() throws RemoteException {
        mediaFallback();
        // The error fires 1,000 ms into A's playback, after it has prepared.
        media(A).scheduleErrorAtOffset(1_000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        player.playUrl(A, FALLBACK);
        idle(500);
        assertTrue(player.isPlaying());
        // At 500 ms A itself still plays, so there is no loop yet.
        assertFalse(player.isLooping());

        idle(1_000);
        assertTrue(player.isPlaying());
        // By 1,500 ms the error listener has run fallBack, which switched to the looping resource
        // and returned true, so the error counts as handled.
        assertTrue(player.isLooping());
    }

    @Test
    public void transportPausesResumesRewindsStopsAndPlaysFromTheStart() throws RemoteException {
        media(A);
        player.playStation(new StationInfo("Jazz", A));
        // Prepared at 100 ms, so by 1,100 ms A has played for about 1,000 ms.
        idle(1_100);

        player.pause();
        long paused = player.getPosition();
        idle(1_000);
        assertFalse(player.isPlaying());
        assertEquals(paused, player.getPosition());

        player.resume();
        idle(1_000);
        assertTrue(player.isPlaying());
        // Resuming continues from the paused position: paused plus the 1,000 ms idled.
        assertEquals(paused + 1_000, player.getPosition());

        player.rewind();
        // Runs the seek that rewind asked for before the position is read.
        idle(0);
        assertEquals(0, player.getPosition());

        player.stop();
        assertFalse(player.isPlaying());
        // play reopens the current item from the start; 600 ms is 100 ms of preparation plus 500
        // ms of playing, hence position 500.
        player.play();
        idle(600);
        assertTrue(player.isPlaying());
        assertEquals(500, player.getPosition());
    }

    @Test
    public void releaseFreesThePlayerTheEqualizerAndTheSessionAndStopsTheService() throws RemoteException {
        // Five zero levels; the call creates the equalizer on the player's audio session so that
        // release has one to free.
        player.setEqualizer(new EqualizerState(true, new short[5]));
        Equalizer equalizer = ReflectionHelpers.getField(service, "equalizer");

        player.release();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "player")).getState());
        // A released Equalizer throws IllegalStateException when used, which shows it was freed.
        assertThrows(IllegalStateException.class, equalizer::getEnabled);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void queueSkipsWrapRoundAtBothEnds() throws RemoteException {
        for (String url : new String[] {A, B, C}) {
            media(url);
            player.playStation(new MediaTrack(url, null, url));
        }
        // Each track played is appended and played at once, so after three the index is 2.
        assertEquals(2, player.getQueue().index);

        // Wraps forward: (2 + 1) % 3 = 0.
        player.skipToNext();
        assertEquals(0, player.getQueue().index);
        assertEquals(A, player.getCurrentItem().url);

        // Wraps back: (0 - 1 + 3) % 3 = 2; index and current item change at once, before any
        // idling.
        player.skipToPrevious();
        assertEquals(2, player.getQueue().index);
        assertEquals(C, player.getCurrentItem().url);
        idle(200);
        assertTrue(player.isPlaying());
    }

    @Test
    public void shuffleSkipsToARandomTrackOtherThanTheCurrentOne() throws RemoteException {
        for (String url : new String[] {A, B, C}) {
            player.playStation(new MediaTrack(url, null, url));
        }
        player.setShuffle(true);
        boolean jumped = false;
        for (int i = 0; i < 50; i++) {
            // With three tracks nextInt(2) gives 0 or 1; from index 1, a 0 goes to track 0 and a 1
            // steps over the current track to 2, so the index always changes.
            int before = player.getQueue().index;
            player.skipToNext();
            int after = player.getQueue().index;
            assertNotEquals(before, after);
            // From index 1, landing on 0 counts as a jump; with half the draws jumping, all 50
            // skips failing to jump has a chance of 2^-50.
            jumped |= after != (before + 1) % 3;
        }
        assertTrue(jumped);
    }

    @Test
    public void positionsDurationAndBufferedPosition() throws RemoteException {
        ShadowMediaPlayer.MediaInfo info = media(A);
        // At 100 ms into playback, reports 25 percent buffered through the listener the service
        // set on the player.
        info.scheduleEventAtOffset(100, (mediaPlayer, shadow) -> ReflectionHelpers
                .<MediaPlayer.OnBufferingUpdateListener>getField(mediaPlayer, "mOnBufferingUpdateListener")
                .onBufferingUpdate(mediaPlayer, 25));
        player.playUrl(A, FALLBACK);
        // Nothing is prepared yet, so the duration reads as 0.
        assertEquals(0, player.getDuration());
        idle(300);

        player.seekTo(5_000);
        idle(0);
        assertEquals(5_000, player.getCurrentPosition());
        assertEquals(5_000, player.getPosition());
        assertEquals(60_000, player.getDuration());
        // 60,000 ms times 25 percent is 15,000 ms.
        assertEquals(15_000, player.getBufferedPosition());
    }

    @Test
    public void nowPlayingComesFromTheTagsElseFromWhatPlays() throws RemoteException {
        media(A);
        media(B);
        DataSource tagged = DataSource.toDataSource(A);
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Miles");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Kind of Blue");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_GENRE, "Jazz");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_BITRATE, "128000");

        player.playStation(new StationInfo("Jazz FM", A));
        // A has no title tag, so the title falls back to the station's name, while the artist
        // comes from the tag.
        assertEquals("Jazz FM", player.getTitle());
        assertEquals("Miles", player.getArtist());
        assertEquals("Jazz", player.getStationDetails().genre);
        assertEquals("128000", player.getStationDetails().bitrate);
        assertEquals("Kind of Blue", player.getArtistInfo().album);

        player.playStation(new MediaTrack("Two", "Bob", B));
        // Tags are read when open runs, so no idling is needed; B has none, so the track's own
        // title and artist show.
        assertEquals("Two", player.getTitle());
        assertEquals("Bob", player.getArtistInfo().name);
        // No station plays, so there are no station details, even though B's genre and bitrate are
        // only null.
        assertNull(player.getStationDetails());

        player.playUrl(B, FALLBACK);
        assertEquals(B, player.getTitle());
        // A url plays under its own url as title and with no artist, so there is no artist info.
        assertNull(player.getArtistInfo());
    }

    @Test
    public void equalizerAppliesTheStateOnThePlayersSessionAndNullSwitchesItOff() throws RemoteException {
        // Only min(band count, 2) bands are set, here bands 0 and 1.
        player.setEqualizer(new EqualizerState(true, new short[] {300, -200}));
        Equalizer equalizer = ReflectionHelpers.getField(service, "equalizer");
        assertTrue(equalizer.getEnabled());
        assertEquals(300, equalizer.getBandLevel((short) 0));
        assertEquals(-200, equalizer.getBandLevel((short) 1));

        player.setEqualizer(null);
        // Null switches the equalizer off but keeps the same object.
        assertFalse(equalizer.getEnabled());
    }

    @Test
    public void isMutedFollowsTheMusicStream() throws RemoteException {
        assertFalse(player.isMuted());
        // Mutes the music stream, the stream isMuted reads.
        service.getSystemService(AudioManager.class).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        assertTrue(player.isMuted());
    }

    @Test
    public void sessionTokenCrossesTheBinderAndNamesTheApp() throws RemoteException {
        // The token crosses the binder, and a controller built from it reports the package that
        // created the session.
        assertEquals("com.quaririx.congo", new MediaControllerCompat(service, player.getSessionToken()).getPackageName());
    }
}
