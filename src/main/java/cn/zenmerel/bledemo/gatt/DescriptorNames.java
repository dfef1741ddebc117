package cn.zenmerel.bledemo.gatt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Names of the standard Bluetooth descriptors, by UUID.
 */
public class DescriptorNames {
    private static final Map<UUID, String> names = new HashMap<>();

    static {
        names.put(uuid("2900"), "Characteristic Extended Properties");
        names.put(uuid("2901"), "Characteristic User Description");
        names.put(uuid("2902"), "Client Characteristic Configuration");
        names.put(uuid("2903"), "Server Characteristic Configuration");
        names.put(uuid("2904"), "Characteristic Presentation Format");
    }

    private static UUID uuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    public static String lookup(UUID uuid) {
        String name = names.get(uuid);
        return name == null ? "Unknown Descriptor" : name;
    }
}
