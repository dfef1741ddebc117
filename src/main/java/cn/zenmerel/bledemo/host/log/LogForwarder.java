/*
 * Forwards log lines to the activity returned by MainActivity.getInstance() and drops them when
 * that is null; one shared instance is created lazily.
 */
package cn.zenmerel.bledemo.host.log;

import cn.zenmerel.bledemo.host.MainActivity;

public class LogForwarder {
    static LogForwarder instance;
    static MainActivity activity;

    public static LogForwarder getInstance() {
        if (instance == null) {
            synchronized (LogForwarder.class) {
                instance = new LogForwarder();
            }
        }
        return instance;
    }

    public void log(int level, String content) {
        // The activity is looked up on every call, so lines reach whichever instance is current.
        activity = MainActivity.getInstance();
        if (activity != null) {
            activity.appendLog(level, content);
        }
    }
}
