package app.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * PHY support of this phone's controller: the second mode is LE 2M, the third LE Coded.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class FeatureSupport {

    public static boolean isSecondModeSupported() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isLe2MPhySupported();
    }

    public static boolean isThirdModeSupported() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isLeCodedPhySupported();
    }
}
