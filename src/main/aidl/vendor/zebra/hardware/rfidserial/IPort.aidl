package vendor.zebra.hardware.rfidserial;

interface IPort {
}
