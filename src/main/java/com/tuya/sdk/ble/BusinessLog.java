/*
 * Singleton that formats log lines and hands them to a BleLogCallback. Each save method prefixes
 * the content with a timestamp and appends a newline. It also derives a per-day, per-device file
 * name, and the three methods differ only in that name's prefix.
 */
package com.tuya.sdk.ble;

import com.tuya.smart.android.ble.api.BleLogCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessLog {

    public static final BusinessLog mInstance = new BusinessLog();


    private BusinessLog() {
    }

    private BleLogCallback callback;

    public void setCallback(BleLogCallback callback) {
        this.callback = callback;
    }

    private static final String SUFFIX_TXT = ".txt";

    private SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm:ss");


    public void saveConfigLog(String devId, String content) {
        // The line's timestamp has month, day and time without the year, while the file name
        // carries the full yyyy-MM-dd day, as in ble_<day>_<devId>.txt.
        content = "[" + time.format(new Date()) + "]" + content + "\n";
        String filename = "ble_" + dayDateFormat.format(new Date()) + "_" + devId + SUFFIX_TXT;

        // Without a callback the line is dropped, since nothing is buffered.
        if (callback != null) {
            callback.onLogPrint(filename, content);
        }
    }

    public void saveBatchLog(String devId, String content) {
        content = "[" + time.format(new Date()) + "]" + content + "\n";
        String filename = "channel_" + dayDateFormat.format(new Date()) + "_" + devId + SUFFIX_TXT;

        if (callback != null) {
            callback.onLogPrint(filename, content);
        }

    }

    public void saveUpgradeLog(String devId, String content) {
        content = "[" + time.format(new Date()) + "]" + content + "\n";
        String filename = "upgrade_" + dayDateFormat.format(new Date()) + "_" + devId + SUFFIX_TXT;

        if (callback != null) {
            callback.onLogPrint(filename, content);
        }

    }
}
