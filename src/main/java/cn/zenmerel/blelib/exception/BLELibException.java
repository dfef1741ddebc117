package cn.zenmerel.blelib.exception;

/**
 * Thrown by the host-side BLE library when an operation cannot be started.
 */
public class BLELibException extends Exception {

    public BLELibException(String message) {
        super(message);
    }
}
