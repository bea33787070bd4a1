package com.quaririx.congo.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.SparseArray;

import com.quaririx.congo.PlayerService;
import com.quaririx.congo.playback.PlaybackQueue;
import com.quaririx.congo.playback.audio.EqualizerState;
import com.quaririx.congo.station.StationInfo;
import com.quaririx.congo.station.metadata.ArtistInfo;
import com.quaririx.congo.station.metadata.StationDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The player's service. Clients bind to it and drive it through the PlayerService binder that
 * onBind returns; its media session's callback drives the same player. It owns one MediaPlayer
 * for its life, reset between sources.
 */
public class PlaybackService extends Service {
    /** The tags read from each source as it is set. */
    private static final int[] TAG_KEYS = {
            MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
            MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE,
            MediaMetadataRetriever.METADATA_KEY_BITRATE};

    private final Player binder = new Player();
    private final List<MediaTrack> tracks = new ArrayList<>();
    private final SparseArray<String> tags = new SparseArray<>();
    private final Random random = new Random();
    private MediaPlayer player;
    private MediaSessionCompat session;
    private Equalizer equalizer;
    /** The station that plays, or null while a track or a url plays. */
    private StationInfo station;
    /** What plays now: a track, or a station or url as a track. */
    private MediaTrack current;
    /** Index in tracks of the current track, -1 while the queue is empty. */
    private int index = -1;
    /** The raw resource that plays where current can't, 0 for none. */
    private int fallback;
    private boolean shuffle;
    private boolean prepared;
    private int bufferedPercent;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return fallBack();
        });
        session = new MediaSessionCompat(this, "PlaybackService");
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                binder.play();
            }

            @Override
            public void onPause() {
                binder.pause();
            }

            @Override
            public void onStop() {
                binder.stop();
            }

            @Override
            public void onSkipToNext() {
                binder.skipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                binder.skipToPrevious();
            }

            @Override
            public void onSeekTo(long pos) {
                binder.seekTo((int) pos);
            }

            @Override
            public void onRewind() {
                binder.rewind();
            }
        });
        session.setActive(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        free();
        super.onDestroy();
    }

    private void free() {
        if (equalizer != null) {
            equalizer.release();
        }
        player.release();
        session.release();
    }

    /**
     * Makes item what plays, as the given station's stream where station isn't null, reads its
     * tags and prepares it; the player starts it once prepared.
     */
    private void open(StationInfo station, MediaTrack item, int fallback) {
        this.station = station;
        this.current = item;
        this.fallback = fallback;
        tags.clear();
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(item.url, new HashMap<>());
            for (int key : TAG_KEYS) {
                tags.put(key, retriever.extractMetadata(key));
            }
        } catch (IOException | RuntimeException e) {
            // A source whose tags can't be read has none: what plays is named by itself.
        }
        prepare(null);
    }

    private void playTrack(int i) {
        index = i;
        open(null, tracks.get(i), 0);
    }

    /**
     * Resets the player onto what plays, or with a resource onto that resource on a loop, and
     * prepares it.
     */
    private void prepare(Uri resource) {
        player.reset();
        prepared = false;
        bufferedPercent = 0;
        player.setLooping(resource != null);
        try {
            if (resource == null) {
                player.setDataSource(current.url);
            } else {
                player.setDataSource(this, resource);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            fallBack();
        }
    }

    /**
     * Where what plays can't be played, plays its fallback resource on a loop instead. The
     * looping resource itself has no fallback.
     */
    private boolean fallBack() {
        if (fallback == 0 || player.isLooping()) {
            return false;
        }
        prepare(Uri.parse("android.resource://" + getPackageName() + "/" + fallback));
        return true;
    }

    private String tagOr(int key, String own) {
        String tag = tags.get(key);
        return tag != null ? tag : own;
    }

    /**
     * The one concrete stub: each call of the contract runs on this service's player.
     */
    private class Player extends PlayerService.PlayerServiceStub {
        @Override
        public void playStation(StationInfo stationInfo) {
            if (stationInfo != null) {
                open(stationInfo, new MediaTrack(stationInfo.name, null, stationInfo.url), 0);
            }
        }

        @Override
        public void playStation(MediaTrack mediaTrack) {
            if (mediaTrack != null) {
                tracks.add(mediaTrack);
                playTrack(tracks.size() - 1);
            }
        }

        @Override
        public void playUrl(String url, int fallback) {
            open(null, new MediaTrack(url, null, url), fallback);
        }

        @Override
        public void play() {
            if (current != null) {
                open(station, current, fallback);
            }
        }

        @Override
        public void pause() {
            if (player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void resume() {
            if (prepared && !player.isPlaying()) {
                player.start();
            }
        }

        @Override
        public void stop() {
            // A player still preparing can't stop: a reset keeps it from starting when prepared.
            if (prepared) {
                player.stop();
            } else {
                player.reset();
            }
            prepared = false;
        }

        @Override
        public void release() {
            free();
            stopSelf();
        }

        @Override
        public void skipToNext() {
            int size = tracks.size();
            if (shuffle && size > 1) {
                // Draws from the other tracks and steps over the current one.
                int other = random.nextInt(size - 1);
                playTrack(other < index ? other : other + 1);
            } else if (size > 0) {
                playTrack((index + 1) % size);
            }
        }

        @Override
        public void skipToPrevious() {
            if (!tracks.isEmpty()) {
                playTrack((index - 1 + tracks.size()) % tracks.size());
            }
        }

        @Override
        public void seekTo(int positionMs) {
            if (prepared) {
                player.seekTo(positionMs);
            }
        }

        @Override
        public void rewind() {
            seekTo(0);
        }

        @Override
        public long getCurrentPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }

        @Override
        public long getPosition() {
            return getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return prepared ? player.getDuration() : 0;
        }

        @Override
        public long getBufferedPosition() {
            return getDuration() * bufferedPercent / 100;
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public boolean isLooping() {
            return player.isLooping();
        }

        @Override
        public MediaTrack getCurrentItem() {
            return current;
        }

        @Override
        public void setShuffle(boolean shuffle) {
            PlaybackService.this.shuffle = shuffle;
        }

        @Override
        public PlaybackQueue getQueue() {
            return new PlaybackQueue(new ArrayList<>(tracks), index);
        }

        @Override
        public StationInfo getCurrentStation() {
            return station;
        }

        @Override
        public StationDetails getStationDetails() {
            if (station == null) {
                return null;
            }
            return new StationDetails(tags.get(MediaMetadataRetriever.METADATA_KEY_GENRE),
                    tags.get(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        }

        @Override
        public ArtistInfo getArtistInfo() {
            String artist = getArtist();
            return artist == null ? null : new ArtistInfo(artist, tags.get(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        }

        @Override
        public String getTitle() {
            return tagOr(MediaMetadataRetriever.METADATA_KEY_TITLE, current == null ? null : current.title);
        }

        @Override
        public String getArtist() {
            return tagOr(MediaMetadataRetriever.METADATA_KEY_ARTIST, current == null ? null : current.artist);
        }

        @Override
        public void setEqualizer(EqualizerState equalizerState) {
            if (equalizerState == null) {
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                }
                return;
            }
            if (equalizer == null) {
                equalizer = new Equalizer(0, player.getAudioSessionId());
            }
            equalizer.setEnabled(equalizerState.enabled);
            int bands = Math.min(equalizer.getNumberOfBands(), equalizerState.levels.length);
            for (short band = 0; band < bands; band++) {
                equalizer.setBandLevel(band, equalizerState.levels[band]);
            }
        }

        @Override
        public boolean isMuted() {
            return ((AudioManager) getSystemService(AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC);
        }

        @Override
        public MediaSessionCompat.Token getSessionToken() {
            return session.getSessionToken();
        }
    }
}
