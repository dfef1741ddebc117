/*
 * Process-wide singleton that groups Entry records (a timestamp and a count) into one queue per
 * device address, plus a single cache-level timestamp. Setting the timestamp wipes every queue, so
 * each new timestamp starts from an empty map.
 */
package cn.zenmerel.bledemo.host.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DeviceCache {
    private final static DeviceCache instance = new DeviceCache();
    private Map<String, ConcurrentLinkedQueue<Entry>> queues = new HashMap<>();
    private long timestamp;
    public static class Entry{
        private long timestamp;
        private int count;
        public Entry(long timestamp, int count) {
            this.timestamp = timestamp;
            this.count = count;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getCount() {
            return count;
        }
    }

    public static DeviceCache getInstance(){return instance;}

    public void enqueue(String address, Entry entry){
        // An empty or null address, or a null entry, is ignored without error.
        if(TextUtils.isEmpty(address) || entry == null)return;
        // The first entry for an address creates its queue, and later ones append. For example,
        // enqueue("A", e1) then enqueue("A", e2) leaves queue A holding e1 and then e2.
        if(!queues.containsKey(address)){
            ConcurrentLinkedQueue<Entry> q = new ConcurrentLinkedQueue<>();
            queues.put(address, q);
        }
        ConcurrentLinkedQueue<Entry> q = queues.get(address);
        q.add(entry);
        queues.put(address, q);
    }

    public void clear(){
        queues.clear();
    }

    /**
     * Returns the live map, so callers see and can change the cache directly.
     */
    public Map<String, ConcurrentLinkedQueue<Entry>> getQueues() {
        return queues;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        clear();
        this.timestamp = timestamp;
    }
}
