/*
 * Registers download words for the single and multi Downloader and for the TGRP resource-pack
 * downloader. Each word records listener callbacks as text lines in a concurrent list and prints
 * them with each resulting file's size and md5. downloader and depend set up both libraries with
 * the game's app id, channel and device id, and url turns a bare file name into a URL on the
 * StubServer files path. The tgrp words share the static tgrp field: tgrpInit sets it before
 * tgrpDownload uses it. The jobs wait with GameRunner.idleUntil on conditions over the event list,
 * such as ended, which looks for a success, fail or cancel event.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ttgame.downloader.Downloader;
import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadConstant;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.DownloadMultiConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;
import com.bytedance.ttgame.downloader.notification.NotificationService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.tgrpdownloader.GameDepend;
import com.bytedance.ttgame.tgrpdownloader.ResInfo;
import com.bytedance.ttgame.tgrpdownloader.TGRPBatchDownloadListener;
import com.bytedance.ttgame.tgrpdownloader.TGRPDownloader;
import com.bytedance.ttgame.tgrpdownloader.TGRPDownloaderDepend;
import com.bytedance.ttgame.tgrpdownloader.TGRPDownloaderManager;
import com.bytedance.ttgame.tgrpdownloader.TGRPGlobalDownloadListener;
import com.bytedance.ttgame.tgrpdownloader.TGRPInitListener;
import com.bytedance.ttgame.tgrpdownloader.TGRPResInfoDownloadListener;
import com.bytedance.ttgame.stub.download.FileEngine;
import com.bytedance.ttgame.stub.server.DownloadEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Download words: {@code download URL [notify] [pause]} (notify: with the download notification; pause: paused at the
 * first progress, then resumed, from the notification's Resume button with notify) and {@code download-multi URL...} (a URL without "://" is a file the
 * servers' stand-in serves: sample.bin, big.bin). Prints the listeners' events and each file's md5.
 * Resource packages: {@code tgrp [URL]} (init: what was added, deleted and modified since the last init),
 * {@code tgrp-all [URL]} and {@code tgrp-label LABEL [URL]} (init, then download all, or the entries of a label);
 * URL is the resource description, by default the stand-in's pack "sample".
 */
final class DownloadJobs {
    private DownloadJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("download", (args, game, out) -> {
            // A CopyOnWriteArrayList lets listener callbacks add lines while the wait conditions
            // stream over the list, without ConcurrentModificationException.
            List<String> events = new CopyOnWriteArrayList<>();
            Downloader downloader = downloader(game);
            boolean notify = args.contains("notify");
            boolean pause = args.contains("pause");
            // Arguments: the URL first, then "notify" and "pause" in any order. With pause, the
            // speed is throttled to 1024 so the first progress event arrives while the download
            // still runs, and the pause lands mid-download.
            DownloadConfig config = new DownloadConfig.Builder(url(args.get(0))).setDownloadListener(listener(events))
                    .setShowNotification(notify).setThrottleNetSpeed(pause ? 1024 : 0).build();
            int id = downloader.download(config);
            if (pause) {
                // Each wait also ends on ended(events), so a download that finishes or fails early
                // does not keep the job waiting for OnProgress or OnPause.
                GameRunner.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("OnProgress")) || ended(events));
                downloader.pause(id);
                GameRunner.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("OnPause")) || ended(events));
                // The throttle is cleared before resuming, so the rest of the file is not held
                // back.
                downloader.setThrottleNetSpeed(id, 0);
                if (notify) {
                    // Waits for the paused notification to show a Resume button and records its
                    // text. FLAG_NO_CREATE makes getService return the PendingIntent already
                    // registered for this action, component and request code id, since matching
                    // ignores extras. Its saved intent is then delivered to a Robolectric-built
                    // NotificationService through startCommand, as a tap would.
                    GameRunner.idleUntil(() -> notification(game, id).contains("[button] Resume"));
                    events.add(notification(game, id) + "\ntap: Resume");
                    Intent click = new Intent(game, NotificationService.class).setAction(DownloadConstant.ACTION_CLICK_BTN);
                    PendingIntent button = PendingIntent.getService(game, id, click, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                    Robolectric.buildService(NotificationService.class, shadowOf(button).getSavedIntent()).create().startCommand(0, 1);
                } else {
                    // Without notify, the paused download is resumed directly with start.
                    downloader.start(id);
                }
            }
            GameRunner.idleUntil(() -> ended(events));
            if (notify) {
                // The notification can still read Downloading or Paused after the end event.
                // "(?s)" lets the pattern span its multi-line text; the final text is recorded
                // once neither word is present.
                GameRunner.idleUntil(() -> !notification(game, id).matches("(?s).*(Downloading|Paused).*"));
                events.add(notification(game, id));
            }
            DownloadInfo info = downloader.getDownloadInfo(id);
            out.set(String.join("\n", events) + "\n" + file(info.getSavePath(), info.getFileName()));
        });
        words.put("download-multi", (args, game, out) -> {
            List<String> events = new CopyOnWriteArrayList<>();
            Downloader downloader = downloader(game);
            List<DownloadConfig> configs = new ArrayList<>();
            for (String arg : args) {
                // The per-file configs carry no listeners; both listeners sit on the multi config.
                configs.add(new DownloadConfig.Builder(url(arg)).build());
            }
            downloader.downloadMulti(new DownloadMultiConfig.Builder(configs)
                    .setDownloadListener(listener(events)).setDownloadMultiListener(multiListener(events)).build());
            // Only a multi-level end counts: an OnMulti line containing Success, Fail or Cancel. A
            // single file's OnSuccess does not end the wait.
            GameRunner.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("OnMulti") && ended(List.of(e))));
            StringBuilder files = new StringBuilder();
            for (DownloadConfig config : configs) {
                // Each file's id is looked up again from its URL, passing null for the other three
                // arguments.
                DownloadInfo info = downloader.getDownloadInfo(downloader.getDownloadId(config.getUrl(), null, null, null));
                files.append('\n').append(file(info.getSavePath(), info.getFileName()));
            }
            out.set(String.join("\n", events) + files);
        });
        // Prints only the first event, which is the init outcome.
        words.put("tgrp", (args, game, out) -> out.set(tgrpInit(game, args.isEmpty() ? null : args.get(0)).get(0)));
        words.put("tgrp-all", (args, game, out) -> {
            List<String> events = tgrpInit(game, args.isEmpty() ? null : args.get(0));
            // The lambda reads the static tgrp when it runs, after tgrpInit has just set it.
            tgrpDownload(events, batch -> tgrp.downloadAllRes(batch));
            out.set(String.join("\n", events));
        });
        words.put("tgrp-label", (args, game, out) -> {
            List<String> events = tgrpInit(game, args.size() > 1 ? args.get(1) : null);
            // The label is the first argument and the optional description URL the second.
            tgrpDownload(events, batch -> tgrp.downloadByLabel(args.get(0), batch));
            out.set(String.join("\n", events));
        });
    }

    /**
     * Set by each tgrpInit and read by tgrpDownload and the batch lambdas, so the tgrp words
     * depend on init running first.
     */
    private static TGRPDownloader tgrp;

    /** Inits the pack "game" from the description URL; the first line tells the outcome. */
    private static List<String> tgrpInit(GameActivity game, String url) throws Exception {
        // Both managers are set up again on every call. The init listener is registered before
        // init so the outcome event is caught.
        TGRPDownloaderManager.init(depend(game));
        tgrp = TGRPDownloaderManager.getInstance().obtain(game, "game");
        List<String> events = new CopyOnWriteArrayList<>();
        tgrp.registerInitListener(new TGRPInitListener() {
            @Override
            public void onInitSuccess(List<ResInfo> added, List<ResInfo> deleted, List<ResInfo> modified) {
                events.add("onInitSuccess added " + paths(added) + " deleted " + paths(deleted) + " modified " + paths(modified));
            }

            @Override
            public void onInitFail(int errorCode, String msg) {
                events.add("onInitFail " + errorCode + " " + msg);
            }
        });
        // Without a URL, the pack "sample" is used: the StubServer URL plus
        // DownloadEndpoints.PACKS plus "sample/resources.json".
        tgrp.init(url != null ? url : StubServer.shared().url() + DownloadEndpoints.PACKS + "sample/resources.json");
        // Waits for the first init event and returns the list; tgrpDownload appends to the same
        // list.
        GameRunner.idleUntil(() -> !events.isEmpty());
        return events;
    }

    /** Starts a batch and prints its, its entries' and the global events, then each entry's file. */
    private static void tgrpDownload(List<String> events, java.util.function.ToIntFunction<TGRPBatchDownloadListener> start) {
        // After onInitFail nothing is downloaded, and the output is just the failure line.
        if (!events.get(0).startsWith("onInitSuccess")) {
            return;
        }
        tgrp.registerResInfoDownloadListener(new TGRPResInfoDownloadListener() {
            @Override
            public void onResDownloadStart(ResInfo info) {
                events.add("onResDownloadStart " + info.getResPath());
            }

            @Override
            public void onResDownloadPause(ResInfo info) {
                events.add("onResDownloadPause " + info.getResPath());
            }

            @Override
            public void onResDownloadSuccess(ResInfo info) {
                events.add("onResDownloadSuccess " + info.getResPath());
            }

            @Override
            public void onResDownloadFail(ResInfo info, int errorCode, String msg) {
                events.add("onResDownloadFail " + info.getResPath() + " " + errorCode + " " + msg);
            }

            @Override
            public void onResDownloadProgress(ResInfo info, long current, long total) {
            }
        });
        tgrp.registerGlobalDownloadListener(new TGRPGlobalDownloadListener() {
            @Override
            public void onAddToDownloadQueue(List<ResInfo> list) {
                events.add("onAddToDownloadQueue " + paths(list));
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onDownloadQueueEmpty(List<ResInfo> done, List<ResInfo> fail, int errorCode, String errorMsg) {
                events.add("onDownloadQueueEmpty done " + paths(done) + " failed " + paths(fail) + " " + errorCode);
            }

            @Override
            public void onAllResDownloadSuccess() {
                events.add("onAllResDownloadSuccess");
            }
        });
        // Set by onBatchEnd on the listener's thread; the atomic flag makes that visible to the
        // idling check.
        java.util.concurrent.atomic.AtomicBoolean ended = new java.util.concurrent.atomic.AtomicBoolean();
        int batch = start.applyAsInt(new TGRPBatchDownloadListener() {
            @Override
            public void onBatchStart(List<ResInfo> list) {
                events.add("onBatchStart " + paths(list));
            }

            @Override
            public void onBatchProgress(long current, long total) {
            }

            @Override
            public void onBatchEnd(List<ResInfo> done, List<ResInfo> fail, int errorCode, String errorMsg) {
                events.add("onBatchEnd done " + paths(done) + " failed " + paths(fail) + " " + errorCode + " " + errorMsg);
                ended.set(true);
            }
        });
        events.add("batch " + batch);
        // Only a non-negative batch id is waited on. For a negative id the job goes straight to
        // listing the files.
        if (batch >= 0) {
            GameRunner.idleUntil(ended::get);
        }
        // Lists each resource's file from its absolute path, printing absent for any not on disk.
        for (ResInfo info : tgrp.getResInfoList()) {
            events.add(file(new File(info.getAbsPath()).getParent(), new File(info.getAbsPath()).getName()));
        }
    }

    /**
     * Sorting with nulls first keeps the output independent of callback order; for example, [b,
     * null, a] becomes [null, a, b].
     */
    private static List<String> paths(List<ResInfo> list) {
        List<String> paths = new ArrayList<>();
        for (ResInfo info : list) {
            paths.add(info == null ? null : info.getResPath());
        }
        Collections.sort(paths, java.util.Comparator.nullsFirst(String::compareTo));
        return paths;
    }

    static Downloader downloader(GameActivity game) {
        // Downloader.init runs on every use with a fresh depend before getInstance is returned.
        Downloader.init(depend(game));
        return Downloader.getInstance();
    }

    /** The game's ids for both downloaders; their events are printed. */
    private static TGRPDownloaderDepend depend(GameActivity game) {
        Rocket rocket = Rocket.getInstance();
        // A GameDepend subclass whose only change is printing each reported event to System.out.
        return new GameDepend(game, String.valueOf(rocket.getAppId(game)), rocket.getChannel(game), rocket.getDeviceID(game)) {
            @Override
            public void reportEvent(String eventName, JSONObject params) {
                System.out.println("event " + eventName + " " + params);
            }
        };
    }

    static String url(String arg) throws Exception {
        // For example, "sample.bin" becomes the StubServer URL plus DownloadEndpoints.FILES plus
        // "sample.bin". An argument containing "://" is kept as it is.
        return arg.contains("://") ? arg : StubServer.shared().url() + DownloadEndpoints.FILES + arg;
    }

    /** The download's notification as shown: its texts and buttons. */
    private static String notification(GameActivity game, int id) {
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Robolectric shadow of NotificationManager returns the notification posted under id.
        // Its contentView is inflated into a FrameLayout and walked for visible texts.
        Notification notification = shadowOf(manager).getNotification(id);
        if (notification == null) {
            return "notification: none";
        }
        StringBuilder texts = new StringBuilder("notification:");
        collect(notification.contentView.apply(game, new FrameLayout(game)), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are not VISIBLE are skipped along with all their children. Button extends
        // TextView, so a button's label passes the TextView check and gets tagged "[button]".
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(view instanceof Button ? "[button] " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean ended(List<String> events) {
        // Matches substrings, so OnSuccess, OnFail, OnMultiSuccess and the like all count as an
        // end.
        return events.stream().anyMatch(e -> e.contains("Success") || e.contains("Fail") || e.contains("Cancel"));
    }

    private static String file(String dir, String name) {
        File file = new File(dir, name);
        // A missing file prints as absent instead of a size and md5.
        return file.exists() ? "file " + file + ": " + file.length() + " bytes, md5 " + FileEngine.md5Of(file)
                : "file " + file + ": absent";
    }

    /** Every event but progress, which is printed once, when it first comes. */
    private static IDownloadListener listener(List<String> events) {
        return new IDownloadListener() {
            private void add(String name, DownloadInfo info) {
                // Only the first OnProgress for each download id is kept; later ones are dropped.
                // Fail lines also carry the error code and message.
                if (name.equals("OnProgress") && events.stream().anyMatch(e -> e.startsWith("OnProgress id=" + info.getId()))) {
                    return;
                }
                String line = name + " id=" + info.getId() + " " + info.getCurBytes() + "/" + info.getTotalBytes();
                events.add(name.equals("OnFail") ? line + " error " + info.getErrCode() + " " + info.getErrMsg() : line);
            }

            @Override
            public void OnPrepare(DownloadInfo info) {
                add("OnPrepare", info);
            }

            @Override
            public void OnStart(DownloadInfo info) {
                add("OnStart", info);
            }

            @Override
            public void OnSuccess(DownloadInfo info) {
                add("OnSuccess", info);
            }

            @Override
            public void OnFail(DownloadInfo info) {
                add("OnFail", info);
            }

            @Override
            public void OnCancel(DownloadInfo info) {
                add("OnCancel", info);
            }

            @Override
            public void OnProgress(DownloadInfo info) {
                add("OnProgress", info);
            }

            @Override
            public void OnPause(DownloadInfo info) {
                add("OnPause", info);
            }
        };
    }

    private static IDownloadMultiListener multiListener(List<String> events) {
        return new IDownloadMultiListener() {
            private void add(String name, DownloadMultiInfo info) {
                // Unlike the single listener, multi progress is kept once overall, not once per
                // id.
                if (name.equals("OnMultiProgress") && events.stream().anyMatch(e -> e.startsWith("OnMultiProgress"))) {
                    return;
                }
                events.add(name + " id=" + info.getId() + " " + info.getCurBytes() + "/" + info.getTotalBytes()
                        + " files " + info.getDownloadedFilesCount() + "/" + info.getTotalFilesCount()
                        + (name.equals("OnMultiFail") ? " error " + info.getErrCode() + " " + info.getErrMsg() : ""));
            }

            @Override
            public void OnMultiCancel(DownloadMultiInfo info) {
                add("OnMultiCancel", info);
            }

            @Override
            public void OnMultiFail(DownloadMultiInfo info) {
                add("OnMultiFail", info);
            }

            @Override
            public void OnMultiSuccess(DownloadMultiInfo info) {
                add("OnMultiSuccess", info);
            }

            @Override
            public void OnMultiStart(DownloadMultiInfo info) {
                add("OnMultiStart", info);
            }

            @Override
            public void OnMultiProgress(DownloadMultiInfo info) {
                add("OnMultiProgress", info);
            }

            @Override
            public void OnMultiPause(DownloadMultiInfo info) {
                add("OnMultiPause", info);
            }
        };
    }
}
