package com.zebra.rfidserial;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IBinder;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

import vendor.zebra.hardware.rfidserial.IPort;
import vendor.zebra.hardware.rfidserial.ISerial;

/** Stand-in for the device's RFID serial service, which is not rebuilt here: the binder its bind gives. */
public class RFIDSerialService extends ISerial.Stub {
    private String[] mPortNames;
    IBinder mClientDeathListener;
    boolean mDataListenerUnregistered;

    public String[] getRFIDPortNames() {
        return mPortNames;
    }

    public IPort openPort(String portName) {
        return Arrays.asList(mPortNames).contains(portName) ? new IPort.Stub() {} : null;
    }

    public void registerProcessDeath(IBinder clientDeathListener) {
        mClientDeathListener = clientDeathListener;
    }

    public void unRegisterDataListener() {
        mDataListenerUnregistered = true;
    }

    /** Routes binds to a new service, as the device's system does. */
    public static RFIDSerialService install(String... portNames) {
        RFIDSerialService service = new RFIDSerialService();
        service.mPortNames = portNames;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.zebra.rfidserial", RFIDSerialService.class.getName()), service);
        return service;
    }
}
