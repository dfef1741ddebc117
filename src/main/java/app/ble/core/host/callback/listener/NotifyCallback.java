package app.ble.core.host.callback.listener;

/**
 * Receives the values a characteristic notifies, keyed by the characteristic's UUID string.
 * Called on the Bluetooth binder thread.
 */
public interface NotifyCallback {
    void onData(String uuid, byte[] data);

    void onError(String uuid, Throwable throwable);
}
