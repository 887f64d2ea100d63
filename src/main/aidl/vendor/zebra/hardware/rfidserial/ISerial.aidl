package vendor.zebra.hardware.rfidserial;

import vendor.zebra.hardware.rfidserial.IPort;

interface ISerial {
    String[] getRFIDPortNames();
    IPort openPort(String portName);
    void registerProcessDeath(IBinder clientDeathListener);
    void unRegisterDataListener();
}
