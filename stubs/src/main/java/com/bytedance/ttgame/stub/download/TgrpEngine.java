// Stand-in for the work of the resource-package downloader's native library (libtgrpdownloader_jni): the C
// stub in stubs/src/main/c forwards each native method here. A package is described by a JSON list of
// entries {"path", "md5", "size", "labels"} fetched from the URL given to init; each entry's file is fetched
// over OkHttp from the description's directory + path (then from the backup hosts) into ROOT/path, with
// resume by Range, retries, size and md5 checks, throttling and only-on-WiFi. ROOT is
// parentPath[/subPath]/name; the last description and what is downloaded are kept beside it in
// name.tgrp.json, so each init reports what was added, deleted (negative indices) and modified since.
// Reports to TGRPDownloader's notify*FromNative/setResInfo and TGRPDownloaderManager's
// notifyNotificationFromNative as the library does.
package com.bytedance.ttgame.stub.download;

import static com.bytedance.ttgame.stub.download.FileEngine.CLIENT;
import static com.bytedance.ttgame.stub.download.FileEngine.callback;
import static com.bytedance.ttgame.stub.download.FileEngine.sleep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TgrpEngine {
    /** Error codes (init failures, resource failures, batch and queue ends); 0 is none. */
    public static final int ERROR_NETWORK = FileEngine.ERROR_NETWORK;
    public static final int ERROR_HTTP_STATUS = FileEngine.ERROR_HTTP_STATUS;
    public static final int ERROR_MD5 = FileEngine.ERROR_MD5;
    public static final int ERROR_LENGTH = FileEngine.ERROR_LENGTH;
    public static final int ERROR_FILE = FileEngine.ERROR_FILE;
    public static final int ERROR_DESCRIPTION = 1006;

    private static final int RES_START = 1, RES_PAUSE = 2, RES_SUCCESS = 3, RES_FAIL = 4, RES_PROGRESS = 5;
    private static final int BATCH_START = 6, BATCH_PROGRESS = 7, BATCH_END = 8;
    private static final int QUEUED = 9, PROGRESS = 10, QUEUE_EMPTY = 11, ALL_DONE = 12;
    private static final int INIT_SUCCESS = -1, INIT_FAIL = -2;
    private static final int DONE = 0, PAUSED = 1, FAILED = 2;
    private static final int[] NONE = new int[0];

    private static final Map<String, Pkg> BY_KEY = new ConcurrentHashMap<>();
    private static final Map<Long, Pkg> BY_HANDLE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final AtomicInteger NEXT_BATCH = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tgrpdownloader");
        t.setDaemon(true);
        return t;
    });

    private static volatile Object manager;
    private static volatile int logLevel;

    private TgrpEngine() {
    }

    private static final class Entry {
        final String path, md5;
        final long size;
        final List<String> labels = new ArrayList<>();
        final int index;

        Entry(JSONObject json, int index) {
            path = json.optString("path");
            md5 = json.optString("md5");
            size = json.optLong("size");
            JSONArray array = json.optJSONArray("labels");
            for (int i = 0; array != null && i < array.length(); i++) {
                labels.add(array.optString(i));
            }
            this.index = index;
        }

        JSONObject json() throws Exception {
            return new JSONObject().put("path", path).put("md5", md5).put("size", size).put("labels", new JSONArray(labels));
        }
    }

    private static final class Transfer {
        final Entry entry;
        volatile boolean stop;
        volatile long cur;
        int errorCode;
        String errorMsg = "";

        Transfer(Entry entry) {
            this.entry = entry;
        }
    }

    private static final class Batch {
        final int id;
        final List<Entry> entries;
        final Set<Entry> pending = new LinkedHashSet<>();
        final List<Integer> success = new ArrayList<>(), fail = new ArrayList<>();
        int errorCode;
        String errorMsg = "";

        Batch(int id, List<Entry> entries) {
            this.id = id;
            this.entries = entries;
        }
    }

    private static final class Pkg {
        final long handle;
        final File root, state;
        volatile Object owner;
        volatile boolean inited, initing;
        String descriptionUrl = "";
        String[] backups = new String[0];
        List<Entry> entries = new ArrayList<>(), deleted = new ArrayList<>();
        /** path -> md5 of the file in place. */
        final Map<String, String> downloaded = new HashMap<>();
        volatile int maxParallel = 3, retries = 3;
        volatile long throttle;
        volatile boolean onlyWifi;
        final Deque<Entry> queue = new ArrayDeque<>();
        final Map<Entry, Transfer> active = new LinkedHashMap<>();
        final Map<Integer, Batch> batches = new LinkedHashMap<>();
        /** The current run of the queue, from the first entry queued until it is empty. */
        final List<Integer> queueSuccess = new ArrayList<>(), queueFail = new ArrayList<>();
        int queueError;
        String queueErrorMsg = "";
        long queueTotal, queueDone;

        Pkg(long handle, String name, String parentPath, String subPath) {
            this.handle = handle;
            File base = subPath.isEmpty() ? new File(parentPath) : new File(parentPath, subPath);
            root = new File(base, name);
            state = new File(base, name + ".tgrp.json");
        }

        Entry entry(String path) {
            for (Entry e : entries) {
                if (e.path.equals(path)) {
                    return e;
                }
            }
            return null;
        }

        File file(Entry e) {
            return new File(root, e.path);
        }
    }

    // ---- TGRPDownloaderManager's native methods ----

    public static void managerInit(Object self) {
        manager = self;
    }

    public static void setLogLevel(Object self, int level) {
        logLevel = level;
    }

    // ---- TGRPDownloader's native methods ----

    /** One engine object per (name, parentPath, subPath); the same three give the same handle. */
    public static long getNativeTGRPDownloader(Object self, String name, String parentPath, String subPath) {
        Pkg pkg = BY_KEY.computeIfAbsent(name + "\n" + parentPath + "\n" + subPath, key -> {
            Pkg created = new Pkg(NEXT_HANDLE.getAndIncrement(), name, parentPath, subPath);
            BY_HANDLE.put(created.handle, created);
            return created;
        });
        pkg.owner = self;
        return pkg.handle;
    }

    public static void nativeDeleteNativeTGRPDownloader(Object self, String name, String parentPath, String subPath) {
        Pkg pkg = BY_KEY.remove(name + "\n" + parentPath + "\n" + subPath);
        if (pkg == null) {
            return;
        }
        BY_HANDLE.remove(pkg.handle);
        synchronized (pkg) {
            pkg.owner = null;
            pkg.queue.clear();
            for (Transfer t : pkg.active.values()) {
                t.stop = true;
            }
        }
    }

    /** init, with backup hosts and diff-patch URLs (patches are not applied: each changed entry is fetched whole). */
    public static void nativeInit(Object self, long h, String url, String[] backups, String[] diffPatchUrls) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return;
        }
        synchronized (pkg) {
            if (pkg.initing) {
                return;
            }
            pkg.initing = true;
            pkg.descriptionUrl = url == null ? "" : url;
            pkg.backups = backups == null ? new String[0] : backups;
        }
        POOL.execute(() -> init(pkg));
    }

    public static int nativeDownloadAllRes(Object self, long h, boolean ordered) {
        return enqueue(self, h, e -> true, ordered);
    }

    public static int nativeDownloadResList(Object self, long h, String[] paths, boolean ordered) {
        Set<String> wanted = new HashSet<>(Arrays.asList(paths));
        return enqueue(self, h, e -> wanted.contains(e.path), ordered);
    }

    public static int nativeDownloadResInDirectory(Object self, long h, String dir, boolean ordered) {
        String prefix = dir.replaceAll("/+$", "");
        return enqueue(self, h, e -> prefix.isEmpty() || e.path.startsWith(prefix + "/"), ordered);
    }

    public static int nativeDownloadByLabel(Object self, long h, String label, boolean ordered) {
        return enqueue(self, h, e -> e.labels.contains(label), ordered);
    }

    /** Pauses one batch's entries, or all for -1; the batch stays open until its entries are downloaded again. */
    public static void nativePauseDownload(Object self, long h, int batchId) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return;
        }
        synchronized (pkg) {
            Batch batch = pkg.batches.get(batchId);
            if (batchId != -1 && batch == null) {
                return;
            }
            for (Iterator<Entry> it = pkg.queue.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                if (batch == null || batch.pending.contains(e)) {
                    it.remove();
                    res(pkg, RES_PAUSE, e, 0, "", 0);
                }
            }
            for (Transfer t : pkg.active.values()) {
                if (batch == null || batch.pending.contains(t.entry)) {
                    t.stop = true;
                }
            }
            idle(pkg, true);
        }
    }

    public static int nativeGetResCount(Object self, long h) {
        Pkg pkg = pkg(self, h);
        return pkg == null ? 0 : pkg.entries.size();
    }

    public static boolean nativeIsInited(Object self, long h) {
        Pkg pkg = pkg(self, h);
        return pkg != null && pkg.inited;
    }

    public static boolean nativeIsIniting(Object self, long h) {
        Pkg pkg = pkg(self, h);
        return pkg != null && pkg.initing;
    }

    public static void nativeGetResInfoList(Object self, long h) {
        Pkg pkg = pkg(self, h);
        if (pkg != null) {
            tell(pkg, pkg.entries);
        }
    }

    public static void nativeGetOldDeleteResInfoList(Object self, long h) {
        Pkg pkg = pkg(self, h);
        if (pkg != null) {
            tell(pkg, pkg.deleted);
        }
    }

    public static int nativeGetDownloadingFileCount(Object self, long h) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return 0;
        }
        synchronized (pkg) {
            return pkg.active.size() + pkg.queue.size();
        }
    }

    public static boolean nativeIsResFileDownloaded(Object self, long h, String path) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return false;
        }
        synchronized (pkg) {
            Entry e = pkg.entry(path);
            return e != null && isDownloaded(pkg, e);
        }
    }

    public static boolean nativeIsResFileCorrect(Object self, long h, String path) {
        Pkg pkg = pkg(self, h);
        Entry e = pkg == null ? null : pkg.entry(path);
        if (e == null || !pkg.file(e).isFile()) {
            return false;
        }
        File file = pkg.file(e);
        return (e.size <= 0 || file.length() == e.size) && (e.md5.isEmpty() || e.md5.equalsIgnoreCase(FileEngine.md5Of(file)));
    }

    public static int[] nativeGetDownloadingResInfo(Object self, long h) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return NONE;
        }
        synchronized (pkg) {
            return indices(new ArrayList<>(pkg.active.keySet()));
        }
    }

    public static int[] nativeGetDownloadedResInfoList(Object self, long h) {
        return select(self, h, true);
    }

    public static int[] nativeGetNotDownloadedResInfoList(Object self, long h) {
        return select(self, h, false);
    }

    public static int[] nativeGetResInfoListByLabel(Object self, long h, String label) {
        Pkg pkg = pkg(self, h);
        return pkg == null ? NONE : indices(filter(pkg.entries, e -> e.labels.contains(label)));
    }

    public static void setNativeMaxParallelCount(Object self, long h, int count) {
        Pkg pkg = pkg(self, h);
        if (pkg != null && count > 0) {
            pkg.maxParallel = count;
        }
    }

    /** KB/s, as the file downloader's throttle_net_speed; 0 is none. */
    public static void setNativeThrottleNetSpeed(Object self, long h, long speed) {
        Pkg pkg = pkg(self, h);
        if (pkg != null) {
            pkg.throttle = speed;
        }
    }

    /** One Range per request here, whatever is asked. */
    public static void setNativeUseMultiRange(Object self, long h, boolean use) {
    }

    public static void setNativeOnlyWifi(Object self, long h, boolean onlyWifi) {
        Pkg pkg = pkg(self, h);
        if (pkg != null) {
            pkg.onlyWifi = onlyWifi;
        }
    }

    public static void setNativeRetryTime(Object self, long h, int retries) {
        Pkg pkg = pkg(self, h);
        if (pkg != null) {
            pkg.retries = Math.max(0, retries);
        }
    }

    /** Deletes the local file of a current or a deleted entry; true when there was one. */
    public static boolean nativeDeleteRes(Object self, long h, String path) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return false;
        }
        synchronized (pkg) {
            File file = new File(pkg.root, path);
            new File(file.getPath() + ".part").delete();
            pkg.downloaded.remove(path);
            boolean deleted = file.isFile() && file.delete();
            save(pkg);
            return deleted;
        }
    }

    /** Sizes of the entries named (all for null). */
    public static long nativeGetListResDataTotalBytes(Object self, long h, String[] paths) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return 0;
        }
        long total = 0;
        for (Entry e : named(pkg, paths)) {
            total += e.size;
        }
        return total;
    }

    /** Bytes in place of the entries named (all for null), partial files included. */
    public static long nativeGetListResDataDownloadedBytes(Object self, long h, String[] paths) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return 0;
        }
        synchronized (pkg) {
            long bytes = 0;
            for (Entry e : named(pkg, paths)) {
                bytes += have(pkg, e);
            }
            return bytes;
        }
    }

    // ---- the work ----

    private static void init(Pkg pkg) {
        String text = null;
        int code = 0;
        String message = "";
        for (String url : candidates(pkg.descriptionUrl, pkg.backups, pkg.retries)) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    text = response.body().string();
                    break;
                }
                code = ERROR_HTTP_STATUS;
                message = "HTTP " + response.code() + " " + url;
            } catch (IOException | IllegalArgumentException e) {
                code = ERROR_NETWORK;
                message = String.valueOf(e);
            }
        }
        synchronized (pkg) {
            try {
                if (text == null) {
                    throw new Failure(code, message);
                }
                JSONArray list;
                try {
                    list = new JSONArray(text);
                } catch (Exception e) {
                    throw new Failure(ERROR_DESCRIPTION, "not a resource description: " + e.getMessage());
                }
                JSONObject last = readState(pkg);
                Map<String, JSONObject> before = new LinkedHashMap<>();
                JSONArray lastEntries = last.optJSONArray("entries");
                for (int i = 0; lastEntries != null && i < lastEntries.length(); i++) {
                    before.put(lastEntries.getJSONObject(i).optString("path"), lastEntries.getJSONObject(i));
                }
                JSONObject lastDownloaded = last.optJSONObject("downloaded");
                List<Entry> entries = new ArrayList<>();
                List<Integer> added = new ArrayList<>(), modified = new ArrayList<>();
                Set<String> paths = new HashSet<>();
                for (int i = 0; i < list.length(); i++) {
                    Entry e = new Entry(list.getJSONObject(i), i);
                    entries.add(e);
                    paths.add(e.path);
                    JSONObject old = before.get(e.path);
                    if (old == null) {
                        added.add(e.index);
                    } else if (!old.optString("md5").equalsIgnoreCase(e.md5)) {
                        modified.add(e.index);
                    }
                }
                List<Entry> deleted = new ArrayList<>();
                for (JSONObject old : before.values()) {
                    if (!paths.contains(old.optString("path"))) {
                        deleted.add(new Entry(old, -1 - deleted.size()));
                    }
                }
                pkg.downloaded.clear();
                for (Entry e : entries) {
                    String md5 = lastDownloaded == null ? null : lastDownloaded.optString(e.path, null);
                    if (e.md5.equalsIgnoreCase(md5) && pkg.file(e).isFile()) {
                        pkg.downloaded.put(e.path, e.md5);
                    }
                }
                pkg.entries = entries;
                pkg.deleted = deleted;
                save(pkg);
                pkg.inited = true;
                pkg.initing = false;
                callback(pkg.owner, "notifyInitFromNative", INIT_TYPES, INIT_SUCCESS, 0, "",
                        toArray(added), indices(deleted), toArray(modified));
            } catch (Failure f) {
                pkg.initing = false;
                callback(pkg.owner, "notifyInitFromNative", INIT_TYPES, INIT_FAIL, f.code, f.getMessage(), NONE, NONE, NONE);
            } catch (Exception e) {
                pkg.initing = false;
                callback(pkg.owner, "notifyInitFromNative", INIT_TYPES, INIT_FAIL, ERROR_FILE, String.valueOf(e), NONE, NONE, NONE);
            }
        }
    }

    private static final Class<?>[] INIT_TYPES = {int.class, int.class, String.class, int[].class, int[].class, int[].class};
    private static final Class<?>[] LIST_TYPES = {int.class, int.class, long.class, long.class, String.class, int[].class, int[].class};

    /** A new batch of the entries chosen; -1 before init. Its events start once the caller holds the id. */
    private static int enqueue(Object self, long h, Predicate<Entry> which, boolean ordered) {
        Pkg pkg = pkg(self, h);
        if (pkg == null || !pkg.inited) {
            return -1;
        }
        List<Entry> chosen = filter(pkg.entries, which);
        if (!ordered) {
            chosen.sort(Comparator.comparingLong(e -> e.size));
        }
        Batch batch = new Batch(NEXT_BATCH.getAndIncrement(), chosen);
        synchronized (pkg) {
            pkg.batches.put(batch.id, batch);
        }
        Object owner = pkg.owner;
        POOL.execute(() -> {
            awaitBatchListener(owner, batch.id);
            synchronized (pkg) {
                start(pkg, batch);
            }
        });
        return batch.id;
    }

    private static void start(Pkg pkg, Batch batch) {
        List<Entry> added = new ArrayList<>();
        for (Entry e : batch.entries) {
            if (isDownloaded(pkg, e)) {
                batch.success.add(e.index);
            } else {
                batch.pending.add(e);
                if (!pkg.queue.contains(e) && !pkg.active.containsKey(e)) {
                    pkg.queue.add(e);
                    pkg.queueTotal += e.size;
                    added.add(e);
                }
            }
        }
        batchEvent(pkg, BATCH_START, batch, 0, "", indices(batch.entries), NONE);
        if (!added.isEmpty()) {
            global(pkg, QUEUED, 0, "", indices(added), NONE);
        }
        if (batch.pending.isEmpty()) {
            endBatch(pkg, batch);
        }
        pump(pkg);
    }

    private static void pump(Pkg pkg) {
        while (pkg.active.size() < pkg.maxParallel && !pkg.queue.isEmpty()) {
            Entry e = pkg.queue.poll();
            Transfer t = new Transfer(e);
            if (pkg.active.isEmpty() && pkg.queueSuccess.isEmpty() && pkg.queueFail.isEmpty()) {
                notification(pkg, RES_START);
            }
            pkg.active.put(e, t);
            t.cur = have(pkg, e);
            res(pkg, RES_START, e, 0, "", t.cur);
            POOL.execute(() -> run(pkg, t));
        }
    }

    private static void run(Pkg pkg, Transfer t) {
        int end;
        try {
            end = transfer(pkg, t);
        } catch (Throwable e) {
            t.errorCode = ERROR_FILE;
            t.errorMsg = String.valueOf(e);
            end = FAILED;
        }
        synchronized (pkg) {
            Entry e = t.entry;
            pkg.active.remove(e);
            if (end == PAUSED) {
                res(pkg, RES_PAUSE, e, 0, "", t.cur);
            } else {
                if (end == DONE) {
                    pkg.downloaded.put(e.path, e.md5);
                    save(pkg);
                    pkg.queueDone += e.size;
                    pkg.queueSuccess.add(e.index);
                    res(pkg, RES_SUCCESS, e, 0, "", e.size);
                } else {
                    pkg.queueFail.add(e.index);
                    pkg.queueError = t.errorCode;
                    pkg.queueErrorMsg = t.errorMsg;
                    res(pkg, RES_FAIL, e, t.errorCode, t.errorMsg, t.cur);
                }
                for (Batch batch : new ArrayList<>(pkg.batches.values())) {
                    if (batch.pending.remove(e)) {
                        (end == DONE ? batch.success : batch.fail).add(e.index);
                        if (end != DONE) {
                            batch.errorCode = t.errorCode;
                            batch.errorMsg = t.errorMsg;
                        }
                        batchEvent(pkg, BATCH_PROGRESS, batch, 0, "", NONE, NONE);
                        if (batch.pending.isEmpty()) {
                            endBatch(pkg, batch);
                        }
                    }
                }
            }
            pump(pkg);
            idle(pkg, end == PAUSED);
        }
    }

    /** When nothing is queued or running: the queue's end (or its pause) is told and a new run begins. */
    private static void idle(Pkg pkg, boolean paused) {
        if (!pkg.queue.isEmpty() || !pkg.active.isEmpty()) {
            return;
        }
        if (paused) {
            notification(pkg, RES_PAUSE);
        } else if (!pkg.queueSuccess.isEmpty() || !pkg.queueFail.isEmpty()) {
            global(pkg, QUEUE_EMPTY, pkg.queueError, pkg.queueErrorMsg, toArray(pkg.queueSuccess), toArray(pkg.queueFail));
            notification(pkg, pkg.queueFail.isEmpty() ? RES_SUCCESS : RES_FAIL);
            boolean all = true;
            for (Entry e : pkg.entries) {
                all &= isDownloaded(pkg, e);
            }
            if (all) {
                global(pkg, ALL_DONE, 0, "", NONE, NONE);
            }
        }
        pkg.queueSuccess.clear();
        pkg.queueFail.clear();
        pkg.queueError = 0;
        pkg.queueErrorMsg = "";
        pkg.queueTotal = 0;
        pkg.queueDone = 0;
    }

    private static void endBatch(Pkg pkg, Batch batch) {
        pkg.batches.remove(batch.id);
        batchEvent(pkg, BATCH_END, batch, batch.errorCode, batch.errorMsg, toArray(batch.success), toArray(batch.fail));
    }

    /** DONE, PAUSED or FAILED (with the transfer's error code and message). */
    private static int transfer(Pkg pkg, Transfer t) {
        Entry e = t.entry;
        File file = pkg.file(e);
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        String url = pkg.descriptionUrl.substring(0, pkg.descriptionUrl.lastIndexOf('/') + 1) + e.path;
        for (String candidate : candidates(url, pkg.backups, pkg.retries)) {
            if (t.stop || pkg.onlyWifi && !wifi()) {
                return PAUSED;
            }
            if (attempt(pkg, t, candidate, part)) {
                break;
            }
        }
        if (t.stop) {
            return PAUSED;
        }
        if (t.errorCode != 0) {
            return FAILED;
        }
        if (e.size > 0 && part.length() != e.size) {
            return failed(t, part, ERROR_LENGTH, "length " + part.length() + " != " + e.size);
        }
        if (!e.md5.isEmpty() && !e.md5.equalsIgnoreCase(FileEngine.md5Of(part))) {
            return failed(t, part, ERROR_MD5, "md5 " + FileEngine.md5Of(part) + " != " + e.md5);
        }
        file.delete();
        if (!part.renameTo(file)) {
            return failed(t, part, ERROR_FILE, "cannot move " + part + " to " + file);
        }
        return DONE;
    }

    private static int failed(Transfer t, File part, int code, String message) {
        part.delete();
        t.errorCode = code;
        t.errorMsg = message;
        return FAILED;
    }

    /** One request from the byte reached; true when the part is complete or stopped, else the error is set. */
    private static boolean attempt(Pkg pkg, Transfer t, String url, File part) {
        long have = part.isFile() ? part.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            t.errorCode = 0;
            t.errorMsg = "";
            if (response.code() == 416 && have > 0) {
                return true;
            }
            if (!response.isSuccessful()) {
                t.errorCode = ERROR_HTTP_STATUS;
                t.errorMsg = "HTTP " + response.code() + " " + url;
                return false;
            }
            boolean append = response.code() == 206;
            t.cur = append ? have : 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                long start = System.currentTimeMillis(), read = 0, lastTold = 0;
                int n;
                while (!t.stop && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    t.cur += n;
                    read += n;
                    long now = System.currentTimeMillis();
                    if (pkg.throttle > 0) {
                        long due = read * 1000 / (pkg.throttle * 1024L) - (now - start);
                        if (due > 0) {
                            sleep(due);
                            now = System.currentTimeMillis();
                        }
                    }
                    if (now - lastTold >= 100) {
                        lastTold = now;
                        progress(pkg, t);
                    }
                    if (pkg.onlyWifi && !wifi()) {
                        t.stop = true;
                    }
                }
            }
            if (!t.stop) {
                progress(pkg, t);
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            t.errorCode = ERROR_NETWORK;
            t.errorMsg = String.valueOf(e);
            return false;
        }
    }

    private static void progress(Pkg pkg, Transfer t) {
        synchronized (pkg) {
            if (!pkg.active.containsKey(t.entry)) {
                return;
            }
            res(pkg, RES_PROGRESS, t.entry, 0, "", t.cur);
            for (Batch batch : pkg.batches.values()) {
                if (batch.pending.contains(t.entry)) {
                    batchEvent(pkg, BATCH_PROGRESS, batch, 0, "", NONE, NONE);
                }
            }
            global(pkg, PROGRESS, 0, "", NONE, NONE);
            notification(pkg, RES_PROGRESS);
        }
    }

    // ---- events ----

    private static void res(Pkg pkg, int state, Entry e, int code, String message, long cur) {
        callback(pkg.owner, "notifyResDownloadFromNative",
                new Class<?>[]{int.class, int.class, int.class, String.class, long.class, long.class},
                state, e.index, code, message, cur, e.size);
    }

    /** Progress is the batch's bytes in place; the end carries its error code in curBytes, as the Java side reads it. */
    private static void batchEvent(Pkg pkg, int state, Batch batch, int code, String message, int[] success, int[] fail) {
        long cur = 0, total = 0;
        for (Entry e : batch.entries) {
            cur += have(pkg, e);
            total += e.size;
        }
        callback(pkg.owner, "notifyBatchDownloadFromNative", LIST_TYPES,
                state, batch.id, state == BATCH_END ? (long) code : cur, total, message, success, fail);
    }

    private static void global(Pkg pkg, int state, int code, String message, int[] success, int[] fail) {
        callback(pkg.owner, "notifyGlobalDownloadFromNative",
                new Class<?>[]{int.class, long.class, long.class, String.class, int[].class, int[].class},
                state, state == QUEUE_EMPTY ? (long) code : queueBytes(pkg), pkg.queueTotal, message, success, fail);
    }

    private static void notification(Pkg pkg, int status) {
        if (pkg.owner == null) {
            return;
        }
        try {
            callback(manager, "notifyNotificationFromNative", new Class<?>[]{long.class, int.class, long.class, long.class},
                    pkg.handle, status, queueBytes(pkg), pkg.queueTotal);
        } catch (IllegalStateException e) {
            // a notification that cannot be shown stops no download
        }
    }

    private static long queueBytes(Pkg pkg) {
        long bytes = pkg.queueDone;
        for (Transfer t : pkg.active.values()) {
            bytes += t.cur;
        }
        return bytes;
    }

    private static void tell(Pkg pkg, List<Entry> entries) {
        for (Entry e : entries) {
            callback(pkg.owner, "setResInfo", new Class<?>[]{long.class, String.class, String.class, String.class, int.class},
                    e.size, e.md5, e.path, pkg.file(e).getAbsolutePath(), e.index);
        }
    }

    /** The Java side keeps a batch's listener under the id this engine returned; its events wait until it does. */
    private static void awaitBatchListener(Object owner, int id) {
        try {
            Field field = owner.getClass().getDeclaredField("mBatchDownloadListenerMap");
            field.setAccessible(true);
            Map<?, ?> listeners = (Map<?, ?>) field.get(owner);
            long end = System.currentTimeMillis() + 1000;
            while (!listeners.containsKey(id) && System.currentTimeMillis() < end) {
                sleep(5);
            }
        } catch (Exception ignore) {
        }
    }

    // ---- helpers ----

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Pkg pkg(Object self, long h) {
        Pkg pkg = BY_HANDLE.get(h);
        if (pkg != null) {
            pkg.owner = self;
        }
        return pkg;
    }

    private static boolean isDownloaded(Pkg pkg, Entry e) {
        return e.md5.equalsIgnoreCase(pkg.downloaded.get(e.path)) && pkg.file(e).isFile();
    }

    private static long have(Pkg pkg, Entry e) {
        if (isDownloaded(pkg, e)) {
            return e.size;
        }
        Transfer t = pkg.active.get(e);
        if (t != null) {
            return t.cur;
        }
        File part = new File(pkg.file(e).getPath() + ".part");
        return part.isFile() ? part.length() : 0;
    }

    private static int[] select(Object self, long h, boolean downloaded) {
        Pkg pkg = pkg(self, h);
        if (pkg == null) {
            return NONE;
        }
        synchronized (pkg) {
            return indices(filter(pkg.entries, e -> isDownloaded(pkg, e) == downloaded));
        }
    }

    private static List<Entry> named(Pkg pkg, String[] paths) {
        if (paths == null) {
            return pkg.entries;
        }
        Set<String> wanted = new HashSet<>(Arrays.asList(paths));
        return filter(pkg.entries, e -> wanted.contains(e.path));
    }

    private static List<Entry> filter(List<Entry> entries, Predicate<Entry> which) {
        List<Entry> chosen = new ArrayList<>();
        for (Entry e : entries) {
            if (which.test(e)) {
                chosen.add(e);
            }
        }
        return chosen;
    }

    private static int[] indices(List<Entry> entries) {
        int[] indices = new int[entries.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = entries.get(i).index;
        }
        return indices;
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /** The URL retries + 1 times, then once on each backup host ("https://h:1" or "h:1"). */
    private static List<String> candidates(String url, String[] backups, int retries) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i <= retries; i++) {
            urls.add(url);
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        for (String host : backups) {
            if (host != null && !host.isEmpty() && schemeEnd >= 0) {
                urls.add(host.contains("://") ? host.replaceAll("/+$", "") + path : url.substring(0, schemeEnd + 3) + host + path);
            }
        }
        return urls;
    }

    /** Asks Downloader for the network type, as the file downloader does; WiFi is 1. */
    private static boolean wifi() {
        try {
            Class<?> type = Class.forName("com.bytedance.ttgame.downloader.Downloader");
            Object downloader = type.getMethod("getInstance").invoke(null);
            Method method = type.getDeclaredMethod("getNetworkType");
            method.setAccessible(true);
            return (Character) method.invoke(downloader) == 0x01;
        } catch (Exception e) {
            return true;
        }
    }

    private static JSONObject readState(Pkg pkg) {
        try {
            return new JSONObject(new String(Files.readAllBytes(pkg.state.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void save(Pkg pkg) {
        try {
            JSONArray entries = new JSONArray();
            for (Entry e : pkg.entries) {
                entries.put(e.json());
            }
            JSONObject state = new JSONObject().put("entries", entries).put("downloaded", new JSONObject(pkg.downloaded));
            pkg.state.getParentFile().mkdirs();
            Files.write(pkg.state.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignore) {
        }
    }
}
