package cn.zenmerel.blelib.exception;

/**
 * Thrown by the peripheral-side BLE library when the GATT server or advertising cannot be used.
 */
public class BLEPeripheralException extends Exception {

    public BLEPeripheralException(String message) {
        super(message);
    }
}
