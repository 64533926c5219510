package com.example.game;

import android.content.Context;

import com.bytedance.ttgame.downloader.Downloader;
import com.bytedance.ttgame.downloader.DownloaderDepend;
import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.DownloadMultiConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.download.FileEngine;
import com.bytedance.ttgame.stub.server.DownloadEndpoints;
import com.bytedance.ttgame.stub.server.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Download words: {@code download URL} and {@code download-multi URL...} (a URL without "://" is a file the
 * servers' stand-in serves: sample.bin, big.bin). Prints the listeners' events and each file's md5.
 */
final class DownloadJobs {
    private DownloadJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        words.put("download", (args, game, out) -> {
            List<String> events = new CopyOnWriteArrayList<>();
            Downloader downloader = downloader(game);
            DownloadConfig config = new DownloadConfig.Builder(url(args.get(0))).setDownloadListener(listener(events)).build();
            int id = downloader.download(config);
            GameRunner.idleUntil(() -> ended(events));
            DownloadInfo info = downloader.getDownloadInfo(id);
            out.set(String.join("\n", events) + "\n" + file(info.getSavePath(), info.getFileName()));
        });
        words.put("download-multi", (args, game, out) -> {
            List<String> events = new CopyOnWriteArrayList<>();
            Downloader downloader = downloader(game);
            List<DownloadConfig> configs = new ArrayList<>();
            for (String arg : args) {
                configs.add(new DownloadConfig.Builder(url(arg)).build());
            }
            downloader.downloadMulti(new DownloadMultiConfig.Builder(configs)
                    .setDownloadListener(listener(events)).setDownloadMultiListener(multiListener(events)).build());
            GameRunner.idleUntil(() -> events.stream().anyMatch(e -> e.startsWith("OnMulti") && ended(List.of(e))));
            StringBuilder files = new StringBuilder();
            for (DownloadConfig config : configs) {
                DownloadInfo info = downloader.getDownloadInfo(downloader.getDownloadId(config.getUrl(), null, null, null));
                files.append('\n').append(file(info.getSavePath(), info.getFileName()));
            }
            out.set(String.join("\n", events) + files);
        });
    }

    static Downloader downloader(GameActivity game) {
        Rocket rocket = Rocket.getInstance();
        Downloader.init(new DownloaderDepend() {
            @Override
            public Context getContext() {
                return game;
            }

            @Override
            public boolean needInitTTNet() {
                return false;
            }

            @Override
            public String getAppId() {
                return String.valueOf(rocket.getAppId(game));
            }

            @Override
            public String getAppChannel() {
                return rocket.getChannel(game);
            }

            @Override
            public String getDeviceId() {
                return rocket.getDeviceID(game);
            }

            @Override
            public int getServerRegion() {
                return 0;
            }

            @Override
            public String getDownloadSetting() {
                return "";
            }

            @Override
            public void reportEvent(String eventName, JSONObject params) {
                System.out.println("event " + eventName + " " + params);
            }
        });
        return Downloader.getInstance();
    }

    static String url(String arg) throws Exception {
        return arg.contains("://") ? arg : StubServer.shared().url() + DownloadEndpoints.FILES + arg;
    }

    private static boolean ended(List<String> events) {
        return events.stream().anyMatch(e -> e.contains("Success") || e.contains("Fail") || e.contains("Cancel"));
    }

    private static String file(String dir, String name) {
        File file = new File(dir, name);
        return file.exists() ? "file " + file + ": " + file.length() + " bytes, md5 " + FileEngine.md5Of(file)
                : "file " + file + ": absent";
    }

    /** Every event but progress, which is printed once, when it first comes. */
    private static IDownloadListener listener(List<String> events) {
        return new IDownloadListener() {
            private void add(String name, DownloadInfo info) {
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
