/*
 * Carries scan filter settings: name and MAC text, an advertising text, a minimum RSSI and three
 * switches for nameless devices, liked-only and BLE-only. The constructor starts with empty
 * strings, all switches off and RSSI at -100.
 */
package cn.zenmerel.bledemo.host.other;

import androidx.annotation.NonNull;

public class FilterJson {
    private String macName;
    private String macMac;
    private boolean noName;
    private String broadcast;
    private boolean onlyLike;
    private int RSSI;
    private boolean onlyBLE;

    public String getBroadcast() {
        return broadcast;
    }

    public String getMacMac() {
        return macMac;
    }

    public String getMacName() {
        return macName;
    }

    public int getRSSI() {
        return RSSI;
    }

    public boolean isNoName() {
        return noName;
    }

    public boolean isOnlyBLE() {
        return onlyBLE;
    }

    public boolean isOnlyLike() {
        return onlyLike;
    }

    public void setBroadcast(@NonNull String broadcast) {
        this.broadcast = broadcast;
    }

    public void setMacMac(String macMac) {
        this.macMac = macMac;
    }

    public void setMacName(@NonNull String macName) {
        this.macName = macName;
    }

    public void setNoName(boolean noName) {
        this.noName = noName;
    }

    public void setOnlyBLE(boolean onlyBLE) {
        this.onlyBLE = onlyBLE;
    }

    public void setOnlyLike(boolean onlyLike) {
        this.onlyLike = onlyLike;
    }

    /**
     * No range check: any int is stored as the RSSI threshold.
     */
    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    /**
     * Strings start empty rather than null, so getters return "" on a fresh instance.
     */
    public FilterJson() {
        macName = "";
        macMac = "";
        noName = false;
        broadcast = "";
        onlyLike = false;
        // -100 is the starting threshold, kept until setRSSI replaces it.
        RSSI = -100;
        onlyBLE = false;
    }
}
