package cn.zenmerel.bledemo.host.store;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Names of the standard Bluetooth services and characteristics the app shows, by UUID string.
 */
public class GattNames {
    private static final Map<String, String> services = new HashMap<>();
    private static final Map<String, String> characteristics = new HashMap<>();

    static {
        services.put(uuid("1800"), "Generic Access");
        services.put(uuid("1801"), "Generic Attribute");
        services.put(uuid("180a"), "Device Information");
        services.put(uuid("180d"), "Heart Rate");
        services.put(uuid("180f"), "Battery Service");

        characteristics.put(uuid("2a00"), "Device Name");
        characteristics.put(uuid("2a01"), "Appearance");
        characteristics.put(uuid("2a04"), "Peripheral Preferred Connection Parameters");
        characteristics.put(uuid("2a05"), "Service Changed");
        characteristics.put(uuid("2a19"), "Battery Level");
        characteristics.put(uuid("2a24"), "Model Number String");
        characteristics.put(uuid("2a25"), "Serial Number String");
        characteristics.put(uuid("2a26"), "Firmware Revision String");
        characteristics.put(uuid("2a27"), "Hardware Revision String");
        characteristics.put(uuid("2a28"), "Software Revision String");
        characteristics.put(uuid("2a29"), "Manufacturer Name String");
        characteristics.put(uuid("2a37"), "Heart Rate Measurement");
        characteristics.put(uuid("2a38"), "Body Sensor Location");
    }

    private static String uuid(String shortUuid) {
        return "0000" + shortUuid + "-0000-1000-8000-00805f9b34fb";
    }

    private static String lookup(Map<String, String> names, String uuid, String unknown) {
        String name = names.get(uuid.toLowerCase(Locale.ROOT));
        return name == null ? unknown : name;
    }

    public static String getServiceName(String uuid) {
        return lookup(services, uuid, "Unknown Service");
    }

    public static String getCharacteristicName(String uuid) {
        return lookup(characteristics, uuid, "Unknown Characteristic");
    }
}
