/*
 * Checks the binder plumbing around PlaybackService's stub rather than playback itself. The tests
 * cover what asInterface returns for null, for the stub itself and for a foreign binder, how a raw
 * transact answers the interface query and an unknown code, how a wrong interface token is turned
 * away before a method runs, and how a call the remote side leaves unhandled goes to the default
 * implementation.
 */
package com.quaririx.congo;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.quaririx.congo.PlayerService.PlayerServiceStub;
import com.quaririx.congo.service.PlaybackService;
import com.quaririx.congo.station.StationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private PlaybackService service;
    private IBinder stub;

    @Before
    public void setUp() {
        service = Robolectric.setupService(PlaybackService.class);
        // The stub is the service's own binder, so tests that use it directly run in-process with
        // no parcel in between.
        stub = service.onBind(new Intent(service, PlaybackService.class));
    }

    @After
    public void tearDown() {
        // The default implementation is static, so clearing it keeps one test's setting from
        // answering calls in another.
        PlayerServiceStub.setDefaultImpl(null);
    }

    @Test
    public void bindGivesTheServiceObjectInItsProcessAndAProxyInAnother() throws RemoteException {
        assertNull(PlayerServiceStub.asInterface(null));
        // In-process, asInterface hands back the stub itself with no proxy.
        assertSame(stub, PlayerServiceStub.asInterface(stub));
        // Start.bind wraps the stub in a forwarding binder, so this yields a proxy, and isPlaying
        // makes a full round trip through it.
        PlayerService remote = Start.bind(service);
        assertNotSame(stub, remote);
        assertFalse(remote.isPlaying());
    }

    @Test
    public void interfaceQueryAnswersTheDescriptorAndAnUnknownCodeIsUnhandled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals("com.quaririx.congo.IPlayerService", reply.readString());
        // A code the stub doesn't know is reported as unhandled, not as an error.
        assertFalse(stub.transact(1000, data, reply, 0));
    }

    @Test
    public void aWrongInterfaceTokenIsRefusedBeforeTheMethodRuns() throws RemoteException {
        // Both codes get the same payload with only the token wrong, so a refusal can only come
        // from the token check.
        for (int code : new int[] {PlayerServiceStub.TRANSACTION_playStationInfo, PlayerServiceStub.TRANSACTION_playUrl}) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken("com.example.IOther");
            data.writeInt(1);
            new StationInfo("Station", "http://localhost/a.mp3").writeToParcel(data, 0);
            Parcel reply = Parcel.obtain();
            stub.transact(code, data, reply, 0);
            // The binder writes what the stub threw into the reply, where the proxy reads it.
            assertThrows(SecurityException.class, reply::readException);
        }
        // Neither refused call reached the service: no station and no current item were set.
        PlayerService local = PlayerServiceStub.asInterface(stub);
        assertNull(local.getCurrentStation());
        assertNull(local.getCurrentItem());
    }

    @Test
    public void aCallThatTheRemoteSideLeavesUnhandledRunsOnTheDefaultImpl() throws RemoteException {
        // A bare Binder handles none of the contract's codes, so this proxy's calls come back
        // unhandled.
        PlayerService older = PlayerServiceStub.asInterface(new Binder());
        PlayerServiceStub.setDefaultImpl(PlayerServiceStub.asInterface(stub));
        StationInfo station = new StationInfo("Station", "http://localhost/a.mp3");

        older.playStation(station);

        // The default implementation is the local stub, so the station reaches the service as the
        // same object.
        assertSame(station, PlayerServiceStub.asInterface(stub).getCurrentStation());
    }
}
