package app.ble.scan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Splits a raw advertisement into its AD structures (length, type, data).
 */
public class ScanRecordParser {
    private static final int TYPE_FLAGS = 0x01;
    private static final int TYPE_MANUFACTURER_DATA = 0xFF;
    private static final String[] FLAG_NAMES = {"LE Limited Discoverable Mode", "LE General Discoverable Mode",
            "BR/EDR Not Supported", "Simultaneous LE and BR/EDR (Controller)", "Simultaneous LE and BR/EDR (Host)"};

    /**
     * Each AD structure becomes a record with its length byte as channel and its type as flags. The
     * flags value goes to state and manufacturer data is keyed by its little-endian company ID. A zero
     * length ends the data, and so does a structure running past the end.
     */
    public static ScanData parse(byte[] scanRecord) {
        ScanData scanData = new ScanData();
        HashMap<Integer, byte[]> manufacturerData = new HashMap<>();
        ArrayList<AdvPacket> records = new ArrayList<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + length >= scanRecord.length) break;
            int type = scanRecord[index + 1] & 0xFF;
            byte[] payload = Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
            records.add(new AdvPacket(length, (byte) type, payload));
            if (type == TYPE_FLAGS && payload.length > 0) {
                scanData.setState(payload[0]);
            } else if (type == TYPE_MANUFACTURER_DATA && payload.length >= 2) {
                int companyId = (payload[0] & 0xFF) | ((payload[1] & 0xFF) << 8);
                manufacturerData.put(companyId, Arrays.copyOfRange(payload, 2, payload.length));
            }
            index += length + 1;
        }
        scanData.setManufacturerData(manufacturerData);
        scanData.setRecords(records);
        return scanData;
    }

    /**
     * The names of the set flag bits joined by ", ".
     */
    public static String getFlagsDescription(byte flags) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < FLAG_NAMES.length; i++) {
            if ((flags & (1 << i)) == 0) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(FLAG_NAMES[i]);
        }
        return sb.toString();
    }

    public static String getCompanyName(int companyId) {
        return CompanyNames.getCompanyName(companyId);
    }
}
