/*
 * Static helpers over five SharedPreferences files. Favourites live in two files keyed by device
 * address: one holds a true flag and the other holds the name plus the save date. The filter, read
 * and write configs are each stored as a single fastjson string and parsed back into FilterJson,
 * ReadJson or WriteJson, or null when nothing is saved. Favourite changes use a synchronous commit
 * and report success; config saves use apply.
 */
package cn.zenmerel.bledemo.host.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zenmerel.bledemo.host.other.FilterJson;
import cn.zenmerel.bledemo.host.other.ReadJson;
import cn.zenmerel.bledemo.host.other.WriteJson;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class DevicePrefs {
    private static final String LIKE_DEVICES_PREFS = "like_devices";
    private static final String LIKE_DEVICE_NAME_PREFS = "like_device_Name";
    private static final String FILTER_PREFS = "filter_devices";
    private static final String FILTER_KEY = "Filter";
    private static final String WRITE_PREFS = "Write_config";
    private static final String WRITE_KEY = "Write";
    private static final String READ_PREFS = "Read_config";
    private static final String READ_KEY = "Read";
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static void removeLikeDevice(Context context, String address){
        // Takes the like=false path, which removes the address from both files; the empty name is
        // never written.
        saveLikeDevice(context, address, "",false);
    }
    public static ArrayList<String> getLikeDevices(Context context){
        SharedPreferences sp = context.getSharedPreferences(LIKE_DEVICES_PREFS, Context.MODE_PRIVATE);
        // saveLikeDevice only stores true flags and removes unliked addresses, so every key here
        // is a favourite address. The list follows the map's key order, which is not defined.
        Set<String> set = sp.getAll().keySet();
        ArrayList<String> devices = new ArrayList<>(set);
        return devices;
    }

    public static String getLikeDeviceName(Context context, String address){
        // Returns the stored "name#date" text, or null for an address that is not a favourite.
        return context.getSharedPreferences(LIKE_DEVICE_NAME_PREFS, Context.MODE_PRIVATE).getString(address, null);
    }

    public static boolean isLikeDevice(Context context, String address){
        SharedPreferences sp = context.getSharedPreferences(LIKE_DEVICES_PREFS, Context.MODE_PRIVATE);
        // Returns false for an address that was never stored.
        return sp.getBoolean(address, false);
    }

    public static FilterJson getFilter(@NonNull Context context){
        SharedPreferences sp = context.getSharedPreferences(FILTER_PREFS, Context.MODE_PRIVATE);
        String json = sp.getString(FILTER_KEY, null);
        // A missing or empty string yields null instead of a default config.
        if(TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json, FilterJson.class);
    }

    public static ReadJson getReadConfig(@NonNull Context context){
        SharedPreferences sp = context.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE);

        String json = sp.getString(READ_KEY, null);
        if(TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json,  ReadJson.class);
    }
    public static WriteJson getWriteConfig(@NonNull Context context){
        SharedPreferences sp = context.getSharedPreferences(WRITE_PREFS, Context.MODE_PRIVATE);

        String json = sp.getString(WRITE_KEY, null);
        if(TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json,WriteJson.class);
    }
    public static boolean saveLikeDeviceName(Context context, String address, String name, boolean like){
        SharedPreferences.Editor editor
                = context.getSharedPreferences(LIKE_DEVICE_NAME_PREFS, Context.MODE_PRIVATE).edit();
        if(like){
            // Stored as the name, a '#' and today's date in yyyy-MM-dd, so a device named Tag is
            // saved as Tag followed by '#' and the date.
            editor.putString(address, name + "#" + DATE_FORMAT.format(new Date()));
        }else{
            editor.remove(address);
        }
        // commit writes synchronously and returns false if the write fails.
        return editor.commit();
    }
    public static void saveFilter(@NonNull Context context, @NonNull FilterJson config){

        SharedPreferences.Editor editor =
                context.getSharedPreferences(FILTER_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(FILTER_KEY, JSON.toJSONString(config));
        // apply writes in the background and reports no failure to the caller.
        editor.apply();
    }
    public static void saveReadConfig(@NonNull Context context, @NonNull ReadJson config){

        SharedPreferences.Editor editor =
                context.getSharedPreferences(READ_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(READ_KEY, JSON.toJSONString(config));
        editor.apply();
    }
    public static void saveWriteConfig(@NonNull Context context, @NonNull WriteJson config){

        SharedPreferences.Editor editor =
                context.getSharedPreferences(WRITE_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(WRITE_KEY, JSON.toJSONString(config));
        editor.apply();
    }
    /**
     * The flag file is written first, and the name file is only updated when that commit
     * succeeded. The result is false if either write fails; if only the second fails, the flag
     * change stays.
     */
    public static boolean saveLikeDevice(Context context, String address, String name, boolean like){
        boolean ret;
        SharedPreferences.Editor editor
                = context.getSharedPreferences(LIKE_DEVICES_PREFS, Context.MODE_PRIVATE).edit();
        if(like){
            editor.putBoolean(address, true);
        }else{
            editor.remove(address);
        }
        ret = editor.commit();
        if(ret){
            ret = saveLikeDeviceName(context, address, name, like);
        }
        return ret;
    }
}
