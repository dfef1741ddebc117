/*
 * Builds a LogEntry that carries the given level and message, stamped with the current local time
 * to the millisecond in yyyy-MM-dd HH:mm:ss.SSS form.
 */
package cn.zenmerel.bledemo.host.store;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.zenmerel.bledemo.host.log.LogEntry;

public class LogEntryFactory {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Level and message are stored exactly as passed; only the time is computed here.
     */
    public static LogEntry createEntry(int level, String msg){
        LogEntry entry = new LogEntry();
        entry.setLevel(level);
        entry.setMessage(msg);
        Date date = new Date(System.currentTimeMillis());
        entry.setTime(timeFormat.format(date));
        return entry;
    }
}
