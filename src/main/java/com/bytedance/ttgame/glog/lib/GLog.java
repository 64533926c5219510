package com.bytedance.ttgame.glog.lib;

import android.util.Log;

import com.bytedance.ttgame.glog.api.GLogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: every line goes to logcat and, unless the i18n diagnostics are switched off, to a
 * daily file in getLogDirPath(). Lines below the configured level are dropped. One instance per
 * process; newInstance() returns it. In debug every line is flushed at once.
 */
public class GLog {
    /** Told how an active upload ended. */
    public interface UploadCallback {
        void onResult(boolean success, String message);
    }

    private static final GLog INSTANCE = new GLog();
    private GLogConfig config;
    private String logDirPath = "";
    private PrintWriter writer;
    private String writerDay;

    public static GLog newInstance() {
        return INSTANCE;
    }

    public synchronized void init(GLogConfig config) {
        this.config = config;
        File dir = new File(config.context.getFilesDir(), "glog");
        if (dir.isDirectory() || dir.mkdirs()) {
            logDirPath = dir.getAbsolutePath();
        }
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null, false);
    }

    public void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null, false);
    }

    public void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null, false);
    }

    public void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null, false);
    }

    public void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr, false);
    }

    public void w(String tag, Throwable tr) {
        write(Log.WARN, tag, "", tr, false);
    }

    public void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null, false);
    }

    public void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr, false);
    }

    public void e(String tag, Throwable tr) {
        write(Log.ERROR, tag, "", tr, false);
    }

    /** A milestone line: written whatever the configured level. */
    public void header(int level, String tag, String msg) {
        write(level, tag, msg, null, true);
    }

    /** Puts everything written so far into the files, for collection. */
    public synchronized void cloudCollect(String scene, long startTime, long endTime) {
        if (writer != null) {
            writer.flush();
        }
    }

    /** Flushes the files; no upload server is configured for them, so the callback is told so. */
    public void activeUploadLog(long startTime, long endTime, String scene, UploadCallback callback) {
        cloudCollect(scene, startTime, endTime);
        if (callback != null) {
            callback.onResult(false, "no log upload server configured; logs are in " + logDirPath);
        }
    }

    private synchronized void write(int level, String tag, String msg, Throwable tr, boolean always) {
        if (!always && config != null && level < config.level) {
            return;
        }
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, tag, text);
        if (config == null || !config.enableI18n || logDirPath.isEmpty()) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (!day.equals(writerDay)) {
                if (writer != null) {
                    writer.close();
                }
                writer = new PrintWriter(new FileWriter(new File(logDirPath, day + ".log"), true));
                writerDay = day;
            }
            writer.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + ' ' + level + ' ' + tag + ": " + text);
            if (level >= Log.WARN || config.debug) {
                writer.flush();
            }
        } catch (IOException e) {
            Log.w("GLog", "write log file failed: " + e);
        }
    }
}
