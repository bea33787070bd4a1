/*
 * Lets a client drive a playback service in another process over Android Binder, and lets the
 * service receive those calls. A client turns an IBinder into a PlayerService through asInterface.
 * In the same process it gets the service object itself; otherwise it gets a proxy. The proxy
 * writes the interface token and the arguments into a Parcel and sends them under a fixed
 * transaction code. On the service side, onTransact checks the token, reads the arguments in the
 * order the proxy wrote them, calls the abstract method, and writes a no-exception marker and then
 * any result. Both sides send booleans as ints and nullable Parcelables behind a leading 1 or 0.
 * When the remote side does not handle a code and a default implementation is set, the proxy calls
 * that implementation instead.
 */
package com.quaririx.congo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

import com.quaririx.congo.service.MediaTrack;
import com.quaririx.congo.playback.PlaybackQueue;
import com.quaririx.congo.playback.audio.EqualizerState;
import com.quaririx.congo.station.StationInfo;
import com.quaririx.congo.station.metadata.ArtistInfo;
import com.quaririx.congo.station.metadata.StationDetails;

/**
 * Every method declares RemoteException because, through the proxy, each call is a Binder
 * transaction that can fail, for example when the process hosting the service has died.
 */
public interface PlayerService extends IInterface {
    /**
     * The two playStation overloads use different transaction codes, 1 for StationInfo and 3 for
     * MediaTrack, so the stub tells them apart by code alone, never by inspecting the payload.
     */
    void playStation(StationInfo stationInfo) throws RemoteException;

    void playStation(MediaTrack mediaTrack) throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void stop() throws RemoteException;

    void release() throws RemoteException;

    void skipToNext() throws RemoteException;

    void skipToPrevious() throws RemoteException;

    /**
     * The position travels as a 32-bit int, while the position getters return long; a value above
     * Integer.MAX_VALUE milliseconds cannot be passed here.
     */
    void seekTo(int positionMs) throws RemoteException;

    /**
     * getCurrentPosition and getPosition are separate transactions (10 and 23), and each reaches
     * its own implementation method.
     */
    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isLooping() throws RemoteException;

    MediaTrack getCurrentItem() throws RemoteException;

    void setShuffle(boolean shuffle) throws RemoteException;

    void setEqualizer(EqualizerState equalizerState) throws RemoteException;

    PlaybackQueue getQueue() throws RemoteException;

    long getPosition() throws RemoteException;

    long getBufferedPosition() throws RemoteException;

    StationInfo getCurrentStation() throws RemoteException;

    StationDetails getStationDetails() throws RemoteException;

    ArtistInfo getArtistInfo() throws RemoteException;

    String getTitle() throws RemoteException;

    boolean isMuted() throws RemoteException;

    void rewind() throws RemoteException;

    String getArtist() throws RemoteException;

    MediaSessionCompat.Token getSessionToken() throws RemoteException;

    /**
     * The url and the int are sent in that order, a string followed by an int, and the stub reads
     * them back in the same order.
     */
    void playUrl(String url, int fallback) throws RemoteException;

    /**
     * Subclass this on the service side and implement the PlayerService methods. As a Binder, it
     * receives incoming transactions, and onTransact turns each one back into a method call on
     * this object.
     */
    public static abstract class PlayerServiceStub extends Binder implements PlayerService {
        /**
         * Every proxy request starts with this token, and the stub checks it in each method case
         * before reading arguments. It is also the key that asInterface uses to find a
         * same-process object, so client and service must use the same string.
         */
        private static final String DESCRIPTOR = "com.quaririx.congo.IPlayerService";
        /**
         * These are the wire identifiers for the methods. The proxy and the stub must agree on
         * each value, and the 29 codes cover 1 to 29 with no repeats. Renumbering one breaks any
         * client built against the old numbering, because its calls would land on a different
         * method.
         */
        static final int TRANSACTION_getArtist = 21;
        static final int TRANSACTION_getArtistInfo = 13;
        static final int TRANSACTION_getBufferedPosition = 24;
        static final int TRANSACTION_getCurrentItem = 26;
        static final int TRANSACTION_getCurrentPosition = 10;
        static final int TRANSACTION_getCurrentStation = 12;
        static final int TRANSACTION_getDuration = 22;
        static final int TRANSACTION_getPosition = 23;
        static final int TRANSACTION_getQueue = 17;
        static final int TRANSACTION_getSessionToken = 15;
        static final int TRANSACTION_getStationDetails = 14;
        static final int TRANSACTION_getTitle = 11;
        static final int TRANSACTION_isLooping = 16;
        static final int TRANSACTION_isMuted = 20;
        static final int TRANSACTION_isPlaying = 25;
        static final int TRANSACTION_pause = 7;
        static final int TRANSACTION_play = 4;
        static final int TRANSACTION_playStation = 3;
        /**
         * Code 1 carries the StationInfo overload of playStation and is handled before the switch
         * in onTransact. Code 3 (TRANSACTION_playStation) carries the MediaTrack overload.
         */
        static final int TRANSACTION_playStationInfo = 1;
        static final int TRANSACTION_playUrl = 27;
        static final int TRANSACTION_release = 19;
        static final int TRANSACTION_resume = 28;
        static final int TRANSACTION_rewind = 18;
        static final int TRANSACTION_seekTo = 8;
        static final int TRANSACTION_setEqualizer = 29;
        static final int TRANSACTION_setShuffle = 2;
        static final int TRANSACTION_skipToNext = 6;
        static final int TRANSACTION_skipToPrevious = 5;
        static final int TRANSACTION_stop = 9;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in the same process
         * return it directly, so local calls skip parceling entirely.
         */
        public PlayerServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is a PlayerService under
         * DESCRIPTOR is returned as is. Any other binder is wrapped in a new proxy, so two calls
         * with the same remote binder give two different proxy objects that share that binder.
         */
        public static PlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same token but with
            // another type from being cast; such an object is reached through a proxy instead.
            if (iin == null || !(iin instanceof PlayerService)) {
                return new PlayerServiceProxy(obj);
            }
            return (PlayerService) iin;
        }

        /**
         * On the service side the stub is its own binder, unlike the proxy, which hands back the
         * remote binder it wraps.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatch runs in three steps. INTERFACE_TRANSACTION is answered first, code 1 goes to
         * the StationInfo overload, and all other codes go through the switch. Each handled case
         * calls enforceInterface first, which throws SecurityException when the token does not
         * match DESCRIPTOR. It then writes the no-exception marker before any result, because the
         * proxy calls readException before reading a value. Returning true marks the code as
         * handled; a false result makes the proxy try the default implementation.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the Binder descriptor query. It sends no token, so the
            // reply holds only DESCRIPTOR and enforceInterface is not called.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != TRANSACTION_playStationInfo) {
                    switch (code) {
                        case TRANSACTION_setShuffle:
                            data.enforceInterface(DESCRIPTOR);
                            // The proxy writes 1 or 0, and any nonzero int reads as true here.
                            setShuffle(data.readInt() != 0);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_playStation:
                            data.enforceInterface(DESCRIPTOR);
                            // A leading 1 means a MediaTrack follows and 0 means null. Reading
                            // this flag before createFromParcel keeps the read position in step
                            // with what the proxy wrote.
                            playStation(data.readInt() != 0 ? MediaTrack.CREATOR.createFromParcel(data) : null);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_play:
                            data.enforceInterface(DESCRIPTOR);
                            play();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_skipToPrevious:
                            data.enforceInterface(DESCRIPTOR);
                            skipToPrevious();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_skipToNext:
                            data.enforceInterface(DESCRIPTOR);
                            skipToNext();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_pause:
                            data.enforceInterface(DESCRIPTOR);
                            pause();
                            reply.writeNoException();
                            return true;
                        // The int read here is the positionMs that the proxy wrote right after the
                        // token.
                        case TRANSACTION_seekTo:
                            data.enforceInterface(DESCRIPTOR);
                            seekTo(data.readInt());
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_stop:
                            data.enforceInterface(DESCRIPTOR);
                            stop();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_getCurrentPosition:
                            data.enforceInterface(DESCRIPTOR);
                            // The result is fetched before writeNoException, so an exception
                            // thrown by getCurrentPosition leaves this method before any marker or
                            // value is written.
                            long currentPosition = getCurrentPosition();
                            reply.writeNoException();
                            reply.writeLong(currentPosition);
                            return true;
                        case TRANSACTION_getTitle:
                            data.enforceInterface(DESCRIPTOR);
                            String title = getTitle();
                            reply.writeNoException();
                            reply.writeString(title);
                            return true;
                        case TRANSACTION_getCurrentStation:
                            data.enforceInterface(DESCRIPTOR);
                            StationInfo station = getCurrentStation();
                            reply.writeNoException();
                            // A non-null station is written as 1 followed by its fields, and null
                            // as a single 0. The proxy reads the flag to decide whether to build a
                            // StationInfo or return null.
                            if (station != null) {
                                reply.writeInt(1);
                                // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being
                                // written as a return value rather than as an argument.
                                station.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        case TRANSACTION_getArtistInfo:
                            data.enforceInterface(DESCRIPTOR);
                            ArtistInfo artistInfo = getArtistInfo();
                            reply.writeNoException();
                            if (artistInfo != null) {
                                reply.writeInt(1);
                                artistInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        case TRANSACTION_getStationDetails:
                            data.enforceInterface(DESCRIPTOR);
                            StationDetails stationDetails = getStationDetails();
                            reply.writeNoException();
                            if (stationDetails != null) {
                                reply.writeInt(1);
                                stationDetails.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        case TRANSACTION_getSessionToken:
                            data.enforceInterface(DESCRIPTOR);
                            // The session token follows the same 1-or-0 presence pattern as the
                            // app's own Parcelable types, using the support library's
                            // writeToParcel.
                            MediaSessionCompat.Token sessionToken = getSessionToken();
                            reply.writeNoException();
                            if (sessionToken != null) {
                                reply.writeInt(1);
                                sessionToken.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        case TRANSACTION_isLooping:
                            data.enforceInterface(DESCRIPTOR);
                            boolean looping = isLooping();
                            reply.writeNoException();
                            // The boolean becomes 1 or 0, which the proxy turns back into true or
                            // false.
                            reply.writeInt(looping ? 1 : 0);
                            return true;
                        case TRANSACTION_getQueue:
                            data.enforceInterface(DESCRIPTOR);
                            // A null queue becomes a single 0, so the client's getQueue returns
                            // null rather than an empty queue.
                            PlaybackQueue queue = getQueue();
                            reply.writeNoException();
                            if (queue != null) {
                                reply.writeInt(1);
                                queue.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        case TRANSACTION_rewind:
                            data.enforceInterface(DESCRIPTOR);
                            rewind();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_release:
                            data.enforceInterface(DESCRIPTOR);
                            release();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_isMuted:
                            data.enforceInterface(DESCRIPTOR);
                            boolean muted = isMuted();
                            reply.writeNoException();
                            reply.writeInt(muted ? 1 : 0);
                            return true;
                        case TRANSACTION_getArtist:
                            data.enforceInterface(DESCRIPTOR);
                            String artist = getArtist();
                            reply.writeNoException();
                            // writeString accepts null, and the proxy's readString then gives null
                            // back, so a missing artist needs no extra flag.
                            reply.writeString(artist);
                            return true;
                        case TRANSACTION_getDuration:
                            data.enforceInterface(DESCRIPTOR);
                            // Like the other long getters, the value is written after the marker
                            // as a 64-bit long, so no range is lost, unlike seekTo's int argument.
                            long duration = getDuration();
                            reply.writeNoException();
                            reply.writeLong(duration);
                            return true;
                        case TRANSACTION_getPosition:
                            data.enforceInterface(DESCRIPTOR);
                            long position = getPosition();
                            reply.writeNoException();
                            reply.writeLong(position);
                            return true;
                        case TRANSACTION_getBufferedPosition:
                            data.enforceInterface(DESCRIPTOR);
                            long bufferedPosition = getBufferedPosition();
                            reply.writeNoException();
                            reply.writeLong(bufferedPosition);
                            return true;
                        case TRANSACTION_isPlaying:
                            data.enforceInterface(DESCRIPTOR);
                            boolean playing = isPlaying();
                            reply.writeNoException();
                            reply.writeInt(playing ? 1 : 0);
                            return true;
                        case TRANSACTION_getCurrentItem:
                            data.enforceInterface(DESCRIPTOR);
                            MediaTrack currentItem = getCurrentItem();
                            reply.writeNoException();
                            // A null current item is written as 0, and the proxy returns null
                            // without reading any MediaTrack fields.
                            if (currentItem != null) {
                                reply.writeInt(1);
                                currentItem.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        case TRANSACTION_playUrl:
                            data.enforceInterface(DESCRIPTOR);
                            // Java evaluates arguments left to right, so readString runs before
                            // readInt, which matches the order in which the proxy wrote url and
                            // fallback.
                            playUrl(data.readString(), data.readInt());
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_resume:
                            data.enforceInterface(DESCRIPTOR);
                            resume();
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_setEqualizer:
                            data.enforceInterface(DESCRIPTOR);
                            // The equalizer argument is nullable and uses the same 1-or-0 flag
                            // that the proxy's setEqualizer writes.
                            setEqualizer(data.readInt() != 0 ? EqualizerState.CREATOR.createFromParcel(data) : null);
                            reply.writeNoException();
                            return true;
                        default:
                            // Codes not listed here go to Binder.onTransact, which handles the
                            // system's own codes and reports anything else as unhandled.
                            return super.onTransact(code, data, reply, flags);
                    }
                } else {
                    // The code 1 path mirrors the MediaTrack case but decodes a StationInfo and
                    // calls the other playStation overload.
                    data.enforceInterface(DESCRIPTOR);
                    playStation(data.readInt() != 0 ? StationInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Runs on the client side and marshals each call into a Parcel sent through mRemote. Its
         * only per-instance state is that binder, so proxies that wrap the same binder behave the
         * same way.
         */
        private static class PlayerServiceProxy implements PlayerService {
            /**
             * This field is static and shared by every proxy in the process. It stays null until
             * setDefaultImpl is called, and while it is null no proxy ever falls back.
             */
            public static PlayerService sDefaultImpl;
            /**
             * mRemote is the binder every transaction goes through, and asBinder returns it as
             * well.
             */
            private IBinder mRemote;

            PlayerServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void playStation(StationInfo stationInfo) throws RemoteException {
                // Both parcels come from the system pool, and the finally block recycles them on
                // every exit, including when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token has to come first because the stub's enforceInterface reads it
                    // before anything else.
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // This writes the presence flag that the stub's code 1 case reads before
                    // deciding whether to decode a StationInfo.
                    if (stationInfo != null) {
                        _data.writeInt(1);
                        // Flag 0 marks an ordinary argument write, unlike the return-value flag
                        // the stub uses for results.
                        stationInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With flags 0 the call blocks until the stub returns. If the stub handled the
                    // code, or no default implementation exists, readException throws any
                    // exception recorded on the service side and the call ends. Only when the code
                    // went unhandled and a default implementation is set does the call fall
                    // through to that implementation.
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_playStationInfo, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    // The fallback receives the original Java arguments, not the Parcel, so it
                    // runs in this process without any unmarshalling.
                    PlayerServiceStub.getDefaultImpl().playStation(stationInfo);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShuffle(boolean shuffle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // True is sent as 1 and false as 0, and the stub turns any nonzero value back
                    // into true.
                    _data.writeInt(shuffle ? 1 : 0);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_setShuffle, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().setShuffle(shuffle);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playStation(MediaTrack item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (item != null) {
                        _data.writeInt(1);
                        item.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_playStation, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().playStation(item);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // Calls without arguments send only the token, and the stub calls play without
                    // reading anything more.
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_play, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().play();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_pause, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().pause();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_resume, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().resume();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_stop, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().stop();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_release, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().release();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipToNext() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_skipToNext, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().skipToNext();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipToPrevious() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_skipToPrevious, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().skipToPrevious();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void seekTo(int positionMs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // The position is written right after the token, which is where the stub's
                    // seekTo case reads it.
                    _data.writeInt(positionMs);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_seekTo, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().seekTo(positionMs);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getCurrentPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // When the stub handles the call, the reply holds a no-exception marker
                    // followed by the long. Calling readException first steps past the marker, so
                    // readLong then returns the position itself.
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getCurrentPosition, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readLong();
                    }
                    return PlayerServiceStub.getDefaultImpl().getCurrentPosition();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getDuration, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readLong();
                    }
                    return PlayerServiceStub.getDefaultImpl().getDuration();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_isPlaying, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        // readException must come before readInt, or the marker would be read as
                        // the boolean.
                        _reply.readException();
                        // Any nonzero value from the stub reads as true, matching how the stub
                        // reads booleans.
                        return _reply.readInt() != 0;
                    }
                    return PlayerServiceStub.getDefaultImpl().isPlaying();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLooping() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_isLooping, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // This reads the 1 or 0 that the stub's isLooping case writes.
                        return _reply.readInt() != 0;
                    }
                    return PlayerServiceStub.getDefaultImpl().isLooping();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MediaTrack getCurrentItem() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getCurrentItem, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A leading 0 returns null without touching the rest of the reply. A
                        // leading 1 makes MediaTrack.CREATOR read the fields the stub wrote.
                        return _reply.readInt() != 0 ? MediaTrack.CREATOR.createFromParcel(_reply) : null;
                    }
                    return PlayerServiceStub.getDefaultImpl().getCurrentItem();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEqualizer(EqualizerState state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // A null state is sent as a single 0, and the stub then calls
                    // setEqualizer(null).
                    if (state != null) {
                        _data.writeInt(1);
                        state.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_setEqualizer, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().setEqualizer(state);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PlaybackQueue getQueue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getQueue, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // PlaybackQueue.CREATOR reads only after a 1 flag. A 0 gives null,
                        // matching the stub's handling of a null queue.
                        return _reply.readInt() != 0 ? PlaybackQueue.CREATOR.createFromParcel(_reply) : null;
                    }
                    return PlayerServiceStub.getDefaultImpl().getQueue();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getPosition, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // getPosition reads its long the same way as getCurrentPosition, but under
                        // code 23.
                        return _reply.readLong();
                    }
                    return PlayerServiceStub.getDefaultImpl().getPosition();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getBufferedPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getBufferedPosition, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The buffered position comes back as a long after the no-exception
                        // marker.
                        return _reply.readLong();
                    }
                    return PlayerServiceStub.getDefaultImpl().getBufferedPosition();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StationInfo getCurrentStation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getCurrentStation, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // StationInfo.CREATOR reads the fields that the stub's getCurrentStation
                        // case wrote after its flag of 1.
                        return _reply.readInt() != 0 ? StationInfo.CREATOR.createFromParcel(_reply) : null;
                    }
                    return PlayerServiceStub.getDefaultImpl().getCurrentStation();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StationDetails getStationDetails() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getStationDetails, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // A 0 flag means the service had no details, and the proxy returns null.
                        return _reply.readInt() != 0 ? StationDetails.CREATOR.createFromParcel(_reply) : null;
                    }
                    return PlayerServiceStub.getDefaultImpl().getStationDetails();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ArtistInfo getArtistInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getArtistInfo, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // ArtistInfo uses the same flag-then-fields layout, so a null on the
                        // service side arrives as null here.
                        return _reply.readInt() != 0 ? ArtistInfo.CREATOR.createFromParcel(_reply) : null;
                    }
                    return PlayerServiceStub.getDefaultImpl().getArtistInfo();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getTitle, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // readString returns null when the service side wrote a null title.
                        return _reply.readString();
                    }
                    return PlayerServiceStub.getDefaultImpl().getTitle();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMuted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_isMuted, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The muted state arrives as 1 or 0 and is read back as a boolean.
                        return _reply.readInt() != 0;
                    }
                    return PlayerServiceStub.getDefaultImpl().isMuted();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rewind() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // rewind sends only the token, and code 18 routes it to the stub's rewind
                    // case.
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_rewind, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    PlayerServiceStub.getDefaultImpl().rewind();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getArtist() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getArtist, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The artist string is read straight after the marker, with no presence
                        // flag, because writeString already encodes null.
                        return _reply.readString();
                    }
                    return PlayerServiceStub.getDefaultImpl().getArtist();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MediaSessionCompat.Token getSessionToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_getSessionToken, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The session token is rebuilt through the support library's CREATOR, and
                        // only when the presence flag is nonzero.
                        return _reply.readInt() != 0 ? MediaSessionCompat.Token.CREATOR.createFromParcel(_reply) : null;
                    }
                    return PlayerServiceStub.getDefaultImpl().getSessionToken();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playUrl(String url, int fallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PlayerServiceStub.DESCRIPTOR);
                    // The url is written before the int because the stub's playUrl case reads a
                    // string first and then an int; swapping these two lines would misread both
                    // values.
                    _data.writeString(url);
                    _data.writeInt(fallback);
                    if (this.mRemote.transact(PlayerServiceStub.TRANSACTION_playUrl, _data, _reply, 0) || PlayerServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    // The fallback gets the same url and fallback values that were written into
                    // the Parcel.
                    PlayerServiceStub.getDefaultImpl().playUrl(url, fallback);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This returns the shared fallback, which is null until setDefaultImpl stores one.
         */
        public static PlayerService getDefaultImpl() {
            return PlayerServiceProxy.sDefaultImpl;
        }

        /**
         * Sets the implementation that every proxy in the process falls back to for the calls
         * that the remote side leaves unhandled.
         */
        public static void setDefaultImpl(PlayerService impl) {
            // Each proxy reads this field on every call, so setting it also affects proxies that
            // were created earlier.
            PlayerServiceProxy.sDefaultImpl = impl;
        }
    }
}
