/*
 * Holds one log line's level, message and time. toString joins time and message with "-->", which
 * is the line format that LogAdapter exports.
 */
package cn.zenmerel.bledemo.host.log;

public class LogEntry {
    private int level;
    private String message;
    private String time;

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return time + "-->" + message;
    }
}
