package cn.zenmerel.bledemo.host.store;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ble.util.HexUtils;

import cn.zenmerel.bledemo.host.other.BleScanDevice;
import cn.zenmerel.bledemo.host.other.FilterJson;

//设备过滤器
public class DeviceFilter {
    /**
     * Decides whether a scanned device passes the saved filter; a null config lets everything
     * through. The checks run in order: name, MAC substring, advertising hex substring, RSSI
     * floor, liked-only and BLE-only. The first failure returns false.
     */
    public static boolean matches(@NonNull BleScanDevice device, FilterJson config){
        if(config == null){return true;}
        String name = config.getMacName();
        String mac = config.getMacMac();
        boolean isNoName = config.isNoName();
        String advByte = config.getBroadcast().toUpperCase();
        int RSSI = config.getRSSI();
        boolean isOnlyFavort = config.isOnlyLike();
        boolean isOnlyBle = config.isOnlyBLE();

       // When no-name is required, any named device fails, and the next branch accepts unnamed
       // ones without the name check. Otherwise the name test is a case-insensitive substring: a
       // filter of "ble" matches "MyBLE-01", and an unnamed device is rejected.
       if(isNoName && device.getDevice().getName() != null){    //要求没有名称，但此设备存在名称
            return false;
        }
       else if((isNoName && device.getDevice().getName() == null) || isNoName){  //符合要求-无名称

       }else if(TextUtils.isEmpty(name)){  //有名称，但是没有指定名称
           //OK 什么都不需要做。
       }else if(device.getDevice().getName() == null){    //名称为空，直接false
           return false;
       }else if(!device.getDevice().getName().toUpperCase().contains(name.toUpperCase())){   //名称不包含，直接false
           return false;
       }
        // The MAC test is also a case-insensitive substring, so a partial address such as "AA:BB"
        // matches any device containing it.
        if(TextUtils.isEmpty(mac)){
            //什么都不需要做。OK的
        }else if(!device.getDevice().getAddress().toUpperCase().contains(mac.toUpperCase())){
            return false;
        }

        //广播数据Hex转换String
        String advBytes = HexUtils.toHexString(device.getScanRecord()).replace(" ","");

        if(!advBytes.contains(advByte)) return false;
        //过滤信号强度过低的设备
        if(device.getRssi() < RSSI)return false;
        if(isOnlyFavort && !device.isLiked()) return false;
        if(isOnlyBle && !device.isLeDevice()) return false;
        return true;
    }
}
