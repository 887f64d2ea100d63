/*
 * Drives one RfidSerial connection cycle against a service serving the ports named in the ports
 * system property. It prints whether each port opens and whether a connection remains after
 * unbinding.
 */
package com.zebra.rfidserial;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RfidSerialExample implements RfidSerial.ConnectionListener {
    private final RfidSerial mRfidSerial = new RfidSerial(getApplication(), this);

    public void onServiceConnected() {
        for (String portName : mRfidSerial.getRFIDPortNames()) {
            System.out.println(portName + " opened: " + (mRfidSerial.openPort(portName) != null));
        }
    }

    public void onServiceDisconnected() {}

    @Test
    public void run() {
        // A value such as a,b yields two port names; the property must be set, since split is
        // called on it directly.
        RFIDSerialService.install(System.getProperty("ports").split(","));
        mRfidSerial.bindSerialService();
        // Idling delivers the bind callback.
        shadowOf(Looper.getMainLooper()).idle();
        mRfidSerial.unbindSerialService();
        System.out.println("connected after unbind: " + mRfidSerial.isConnected());
    }
}
