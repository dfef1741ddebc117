/*
 * Immutable holder that pairs the advertising settings with the main advertising packet and an
 * optional scan response, so that ChipGattBuilder.buildAdvertise can return them as one object.
 */
package cn.zenmerel.peripheral.advertise;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

import androidx.annotation.NonNull;

public class AdvertiseConfig {
    private final AdvertiseSettings settings;

    private final AdvertiseData data;
    
    /**
     * The constructor does not require this one, so it may be null when no scan response payload
     * is wanted.
     */
    private final AdvertiseData scanResponse;

    public AdvertiseConfig(@NonNull AdvertiseSettings settings,
                           @NonNull AdvertiseData data,
                           AdvertiseData scanResponse) {
        this.settings = settings;
        this.data = data;
        this.scanResponse = scanResponse;
    }

    public AdvertiseData getData() {
        return data;
    }

    public AdvertiseData getScanResponse() {
        return scanResponse;
    }

    public AdvertiseSettings getSettings() {
        return settings;
    }
}
