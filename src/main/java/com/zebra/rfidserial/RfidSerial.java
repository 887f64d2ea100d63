/*
 * Binds to a serial service by explicit package and class name and wraps its ISerial binder
 * interface. bindSerialService starts the bind, and the ServiceConnection callback later stores
 * the interface, registers a process-death token and notifies the optional listener. After that,
 * port names and ports can be requested. unbindSerialService reverses these steps.
 */
package com.zebra.rfidserial;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import vendor.zebra.hardware.rfidserial.IPort;
import vendor.zebra.hardware.rfidserial.ISerial;

public class RfidSerial {
    private static final String TAG = "RfidSerialManager";
    private static final boolean DEBUG = true;

    private static final String INTENT_ACTION_BIND = "rfidserial.intent.action.bindMessageService";
    private static final String SERVICE_PACKAGE = "com.zebra.rfidserial";
    private static final String SERVICE_CLASS = ".RFIDSerialService";
    private final Context mContext;
    /**
     * True from a successful bindService call until unbindSerialService, which can be before
     * mSerial is set; it keeps a second bind from being started.
     */
    private Boolean mBound = false;

    /**
     * Non-null only between onServiceConnected and a disconnect or unbind; isConnected reads it.
     */
    private ISerial mSerial = null;
    private final ConnectionListener mConnectionListener;
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected( ComponentName classname, IBinder serial_service ) {
            if( DEBUG ) Log.d( TAG, "connection with serialService established ("+classname+")" );
            mSerial = ISerial.Stub.asInterface( serial_service );
            if (mSerial != null) {
                // Passes a new local Binder as the client token as soon as the interface arrives,
                // before the listener hears of the connection.
                registerProcessDeath(new Binder());
            }
            if (mConnectionListener != null) {
                mConnectionListener.onServiceConnected();
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            if( DEBUG ) Log.d( TAG, "connection with serialService disconnected ("+classname+")");
            mSerial = null;
            if (mConnectionListener != null) {
                mConnectionListener.onServiceDisconnected();
            }
        }
    };

    public RfidSerial(Context context, ConnectionListener listener) {
        mContext = context;
        mConnectionListener = listener;
    }

    public RfidSerial(Context context) {
        this(context, null);
    }

    public boolean isConnected() {
        return mSerial != null;
    }

    /**
     * Returns null instead of throwing while not connected; a RemoteException is rethrown as an
     * unchecked RuntimeException.
     */
    public String[] getRFIDPortNames() {
        if (mSerial != null) {
            try {
                return mSerial.getRFIDPortNames();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Unlike getRFIDPortNames this has no null check, so onServiceConnected must already have run.
     */
    public IPort openPort(String portName) {
        try {
            return mSerial.openPort(portName);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void registerProcessDeath(IBinder clientDeathlistener) {
        try {
            mSerial.registerProcessDeath(clientDeathlistener);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void unRegisterDataListener() {
        try {
            mSerial.unRegisterDataListener();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean bindSerialService() {
        if( mBound )
            return true;
        Intent bindintent = new Intent(INTENT_ACTION_BIND);
        if( DEBUG ) Log.d( TAG, "bindSerialService");
        try {
            // Targets the component explicitly: the class name is the package plus the suffix,
            // giving com.zebra.rfidserial.RFIDSerialService.
            bindintent.setClassName(SERVICE_PACKAGE,SERVICE_PACKAGE + SERVICE_CLASS);
            mBound = mContext.bindService(bindintent, mConnection, Context.BIND_AUTO_CREATE);
        }
        catch (Exception e) {
            // Any exception here leaves mBound false, so the method logs and reports failure.
            e.printStackTrace();
        }
        if (!mBound) {
            Log.e( TAG, "bindSerialService fail ("+bindintent+")");
        }
        return mBound;
    }

    public void unbindSerialService() {
        if( mBound ) {
            // Cleared first so a repeated call returns at once.
            mBound = false;
            // The data listener is released while the remote interface is still reachable, before
            // the binding is dropped.
            if (isConnected()) unRegisterDataListener();
            mContext.unbindService(mConnection);
            // Cleared here because Android does not call onServiceDisconnected when the client
            // unbinds itself.
            mSerial = null;
            if (DEBUG) {
                Log.d("RfidHostManager", "unbindhostService");
            }
        }
    }

    /**
     * Optional callbacks, run from the ServiceConnection after mSerial has been set or cleared.
     */
    public interface ConnectionListener {
        public void onServiceConnected();
        public void onServiceDisconnected();
    }
}
