package app.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public class BleUtils {
    private static final String[] PROPERTY_NAMES = {"BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE",
            "NOTIFY", "INDICATE", "SIGNED_WRITE", "EXTENDED_PROPS"};

    /**
     * True when the address is among the adapter's bonded devices.
     */
    public static boolean isBonded(BluetoothAdapter adapter, String mac) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getAddress().equalsIgnoreCase(mac)) return true;
        }
        return false;
    }

    /**
     * The names of the characteristic's property bits joined by ", ", e.g. "READ, NOTIFY".
     */
    public static String getPropertiesString(BluetoothGattCharacteristic characteristic) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < PROPERTY_NAMES.length; i++) {
            if ((characteristic.getProperties() & (1 << i)) == 0) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(PROPERTY_NAMES[i]);
        }
        return sb.toString();
    }

    public static String getDeviceTypeName(BluetoothDevice device) {
        switch (device.getType()) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "Classic";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "Low Energy";
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return "Dual Mode";
            default:
                return "Unknown";
        }
    }

    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }

    /**
     * removeBond is hidden from the SDK, so it is called by reflection; false when that fails.
     */
    public static boolean removeBond(BluetoothDevice device) {
        try {
            return (Boolean) device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            return false;
        }
    }
}
