/*
 * Checks RfidSerial's binding life cycle under Robolectric: repeated binds, a refused bind, calls
 * passed to the bound service, and loss of the service with one or two clients. JUnit builds fresh
 * fields for each test, so each test installs a new service offering ttyRFID0 and ttyRFID1. That
 * service's recorded fields show what the client forwarded.
 */
package com.zebra.rfidserial;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RfidSerialTest implements RfidSerial.ConnectionListener {
    private final ShadowApplication mSystem = shadowOf(getApplication());
    private final RFIDSerialService mService = RFIDSerialService.install("ttyRFID0", "ttyRFID1");
    private final RfidSerial mRfidSerial = new RfidSerial(getApplication(), this);
    private int mConnected, mDisconnected;

    public void onServiceConnected() { mConnected++; }
    public void onServiceDisconnected() { mDisconnected++; }

    private void connect(RfidSerial rfidSerial) {
        assertTrue(rfidSerial.bindSerialService());
        // Binding only queues the connection; idling the main looper delivers it, which runs
        // onServiceConnected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsOnceAndUnbindsOnlyWhenBound() {
        // Unbinding while never bound must not unbind, which the later count of one unbound
        // connection confirms.
        mRfidSerial.unbindSerialService();
        connect(mRfidSerial);
        connect(mRfidSerial);
        assertEquals(1, mSystem.getBoundServiceConnections().size());
        assertEquals(1, mConnected);
        // Binding alone hands the service a death listener, a Binder, before any explicit
        // registerProcessDeath call.
        assertTrue(mService.mClientDeathListener instanceof Binder);
        mRfidSerial.unbindSerialService();
        assertTrue(mService.mDataListenerUnregistered);
        assertEquals(1, mSystem.getUnboundServiceConnections().size());
        assertFalse(mRfidSerial.isConnected());
    }

    @Test
    public void refusedBindFails() {
        // Makes bindService return false for that action, so no connection ever arrives.
        mSystem.declareActionUnbindable("rfidserial.intent.action.bindMessageService");
        assertFalse(mRfidSerial.bindSerialService());
        assertNull(mRfidSerial.getRFIDPortNames());
    }

    @Test
    public void listsOpensAndHandsListenersToTheService() {
        connect(mRfidSerial);
        assertArrayEquals(new String[] {"ttyRFID0", "ttyRFID1"}, mRfidSerial.getRFIDPortNames());
        assertNotNull(mRfidSerial.openPort("ttyRFID1"));
        Binder deathListener = new Binder();
        mRfidSerial.registerProcessDeath(deathListener);
        assertSame(deathListener, mService.mClientDeathListener);
        mRfidSerial.unRegisterDataListener();
        assertTrue(mService.mDataListenerUnregistered);
    }

    @Test
    public void serviceLostDisconnectsWithOrWithoutListener() {
        connect(mRfidSerial);
        connect(new RfidSerial(getApplication()));
        // Connections are listed in bind order, so index 1 belongs to the listenerless client;
        // losing it must leave the first client connected.
        mSystem.getBoundServiceConnections().get(1).onServiceDisconnected(null);
        assertTrue(mRfidSerial.isConnected());
        mSystem.getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertFalse(mRfidSerial.isConnected());
        assertEquals(1, mDisconnected);
        // A client whose service was lost is still unbound once.
        mRfidSerial.unbindSerialService();
        assertEquals(1, mSystem.getUnboundServiceConnections().size());
    }
}
