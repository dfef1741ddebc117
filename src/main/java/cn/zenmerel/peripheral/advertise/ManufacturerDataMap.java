/*
 * Static lookup from chip type to the manufacturer-specific payload placed in advertising packets.
 * The table is filled once when the class loads and is keyed by each type's description string.
 */
package cn.zenmerel.peripheral.advertise;

import androidx.annotation.NonNull;

import cn.zenmerel.peripheral.chip.CH914XChipType;

import java.util.HashMap;

public class ManufacturerDataMap {
    private static final HashMap<String, byte[]> manufacturerData = new HashMap<>();

    static {
        byte[] data;

        data = new byte[]{};
        manufacturerData.put(CH914XChipType.CH9140.getDescription(), data);

        data = new byte[]{};
        manufacturerData.put(CH914XChipType.CH9141.getDescription(), data);

        data = new byte[]{};
        manufacturerData.put(CH914XChipType.CH9143.getDescription(), data);
    }

    /**
     * The lookup goes through getDescription rather than the enum constant itself, and a
     * description with no entry yields null.
     */
    public static byte[] getManufacturerData(@NonNull CH914XChipType type) {
        return manufacturerData.get(type.getDescription());
    }
}
