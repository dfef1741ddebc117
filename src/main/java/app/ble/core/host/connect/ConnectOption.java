/*
 * Immutable connect parameters built through Builder; it carries only the device MAC address,
 * which BleManager uses as the connection key.
 */
package app.ble.core.host.connect;

public class ConnectOption {
    private final String mac;

    private ConnectOption(Builder builder) {
        this.mac = builder.mac;
    }

    public String getMac() {
        return mac;
    }

    public static class Builder {
        private final String mac;

        public Builder(String mac) {
            this.mac = mac;
        }

        public ConnectOption build() {
            return new ConnectOption(this);
        }
    }
}
