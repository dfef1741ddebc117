package cn.zenmerel.bledemo;

import android.app.Application;

import cn.zenmerel.bledemo.util.CrashHandler;

/**
 * The manifest's application: keeps the one instance for callers without a context and installs the
 * crash hook.
 */
public class WCHApplication extends Application {
    private static WCHApplication instance;

    public static WCHApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new CrashHandler().install();
    }
}
