/*
 * Shared container for scan results: a state byte, manufacturer data keyed by ID, and a list of
 * advertising packets, all read and written through getters and setters.
 */
package app.ble.scan;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanData {

    /**
     *    扫描数据共享数据
     */
    private byte state = (byte) 0x00; //本机状态
    /**
     * Null until setManufacturerData is called; the getters hand back the stored collections
     * themselves, not copies.
     */
    private HashMap<Integer, byte[]> manufacturerData;
    private ArrayList<AdvPacket> records;

    public byte getState() {
        return state;
    }

    public HashMap<Integer, byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public ArrayList<AdvPacket> getRecords() {
        return records;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setManufacturerData(HashMap<Integer, byte[]> manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    public void setRecords(ArrayList<AdvPacket> records) {
        this.records = records;
    }
}
