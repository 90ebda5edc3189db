/*
 * Logger for one module, whose tag is LogUtils.tag_name joined to the given name with an
 * underscore. log() and the counted log() print only when LogUtils.support is true, while logError
 * and logNoHide always print. Every write to android.util.Log is wrapped so that any exception is
 * swallowed.
 */
package com.beldelin.log;

import android.util.Log;

import com.beldelin.tools.LogUtils;

import java.util.Hashtable;
import java.util.Map;

public class LogObject {
    String tag_name = null;
    /**
     * Counts per exact message text for the capped log(); Hashtable synchronizes access, and each
     * distinct message adds a new key.
     */
    Map<String, Integer> log_cnt = new Hashtable<String, Integer>();

    public LogObject(String name) {
        tag_name = LogUtils.tag_name + "_" + name;
    }

    public void log(String msg) {
        if (!LogUtils.support) {
            return;
        }
        try {
            Log.i(tag_name, msg);
        } catch (Exception e) {
        }
    }

    // Logs the message at most max_cnt times
    public void log(String msg, int max_cnt) {
        if (!LogUtils.support) {
            return;
        }
        // Example with max_cnt 2: the first call stores 1 and logs, the second sees 1 < 2, stores
        // 2 and logs, the third sees 2 >= 2 and returns. Nothing is counted while support is off.
        if (!log_cnt.containsKey(msg)) {
            log_cnt.put(msg, 1);
        } else {
            int cnt = log_cnt.get(msg);
            if (cnt >= max_cnt) {
                return;
            } else {
                log_cnt.put(msg, cnt + 1);
            }
        }
        log(msg);
    }

    public void logError(String msg) {
        try {
            Log.e(tag_name, msg);
        } catch (Exception e) {
        }
    }

    public void logNoHide(String msg) {
        try {
            Log.i(tag_name, msg);
        } catch (Exception e) {
        }
    }

}
