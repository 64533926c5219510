package com.bytedance.ttgame.glog.lib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.ttgame.glog.api.GLogConfig;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's log: every line goes to logcat and, unless the i18n diagnostics are switched off, to a
 * daily file in getLogDirPath(). Lines below the configured level are dropped. One instance per
 * process; newInstance() returns it. In debug every line is flushed at once. An active upload sends
 * the lines of a time range to the SDK's log server.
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

    /**
     * Flushes the files, then sends the lines written between startTime and endTime (seconds) to
     * the SDK's log server; the callback gets the server's answer on the main thread.
     */
    public void activeUploadLog(long startTime, long endTime, String scene, UploadCallback callback) {
        cloudCollect(scene, startTime, endTime);
        new Thread(() -> {
            boolean success;
            String message;
            try {
                String url = ChannelConstants.GSDK_SERVER_URL + "gsdk/log/upload?scene=" + Uri.encode(scene)
                        + "&start_time=" + startTime + "&end_time=" + endTime;
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), collect(startTime, endTime)))
                        .build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    JSONObject answer = new JSONObject(response.body().string());
                    success = response.isSuccessful() && answer.optInt("code", -1) == 0;
                    message = answer.optString("message");
                }
            } catch (IOException | JSONException e) {
                success = false;
                message = String.valueOf(e);
            }
            if (callback != null) {
                boolean result = success;
                String text = message;
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result, text));
            }
        }, "glog-upload").start();
    }

    /** The lines of the daily files whose time lies between start and end (seconds). */
    private String collect(long start, long end) throws IOException {
        StringBuilder lines = new StringBuilder();
        File[] files = logDirPath.isEmpty() ? null : new File(logDirPath).listFiles((dir, name) -> name.endsWith(".log"));
        if (files == null) {
            return "";
        }
        java.util.Arrays.sort(files);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.US);
        for (File file : files) {
            String day = file.getName().substring(0, file.getName().length() - 4);
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                boolean inRange = false;
                for (String line; (line = reader.readLine()) != null; ) {
                    // A line without its own time (a stack trace) goes with the line above it.
                    Date time = line.length() > 12 ? format.parse(day + ' ' + line.substring(0, 12), new ParsePosition(0)) : null;
                    if (time != null) {
                        inRange = time.getTime() / 1000 >= start && time.getTime() / 1000 <= end;
                    }
                    if (inRange) {
                        lines.append(line).append('\n');
                    }
                }
            }
        }
        return lines.toString();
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
