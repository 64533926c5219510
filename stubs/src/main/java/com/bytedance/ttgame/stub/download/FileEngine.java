// Stand-in for the work of the file downloader's native library (libdownloader_jni): the C stub in
// stubs/src/main/c forwards each native method here. Downloads over HTTP with OkHttp into
// save_path/file_name (partial data in file_name.part until it is complete and checked), with
// resume by Range, retries and backup hosts, md5 and length checks, only-on-WiFi, throttling,
// pause/start/cancel and groups; reports to Downloader's notify*FromNative as the library does.
package com.bytedance.ttgame.stub.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileEngine {
    /** Error codes (DownloadInfo.getErrCode). */
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_HTTP_STATUS = 1002;
    public static final int ERROR_MD5 = 1003;
    public static final int ERROR_LENGTH = 1004;
    public static final int ERROR_FILE = 1005;

    private static final char WIFI = 0x01;
    private static final int PREPARE = 1, START = 2, PROGRESS = 4;
    private static final int FAILED = -1, PAUSED = -2, SUCCEED = -3, CANCELED = -4;

    private static final Map<Integer, Task> TASKS = new ConcurrentHashMap<>();
    private static final Map<Integer, Group> GROUPS = new ConcurrentHashMap<>();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "downloader");
        t.setDaemon(true);
        return t;
    });
    /** TgrpEngine's too. */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    private static volatile Object downloader;
    private static volatile String downloadDir = "";
    private static volatile JSONObject settings = new JSONObject();
    private static volatile char networkType = WIFI;
    private static volatile int logPriority;

    private FileEngine() {
    }

    private static final class Task {
        final int id;
        final JSONObject config;
        final String url, md5, fileName, savePath;
        volatile boolean onlyWifi;
        volatile int throttle;
        volatile int status;
        volatile long curBytes, totalBytes;
        volatile int speed, errorCode;
        volatile String errorMsg = "", curHost = "";
        volatile boolean stop, cancel, deleteOnCancel, running, waitingWifi;
        int multiId;

        Task(int id, JSONObject config) {
            this.id = id;
            this.config = config;
            url = config.optString("url", "");
            md5 = config.optString("md5", "");
            String name = config.optString("file_name", "");
            fileName = name.isEmpty() ? lastSegment(url) : name;
            String path = config.optString("save_path", "");
            savePath = path.isEmpty() ? downloadDir : path;
            onlyWifi = config.optBoolean("only_wifi");
            throttle = config.optInt("throttle_net_speed");
        }

        File file() {
            return new File(savePath, fileName);
        }

        File part() {
            return new File(savePath, fileName + ".part");
        }
    }

    private static final class Group {
        final int id;
        final List<Integer> children = new ArrayList<>();
        final boolean showNotification;
        final String notificationName;
        volatile int status;

        Group(int id, boolean showNotification, String notificationName) {
            this.id = id;
            this.showNotification = showNotification;
            this.notificationName = notificationName == null ? "" : notificationName;
        }
    }

    // ---- Downloader's native methods ----

    public static int globalInit(Object self, String appId, String packageName, String versionCode, String channel,
            String deviceId, String cacheDir, String dir, String setting, int serverRegion,
            String brand, String model, int sdkVersion) {
        downloader = self;
        downloadDir = dir == null ? "" : dir;
        settings = parse(setting);
        networkType = (Character) callback(downloader, "getNetworkType", new Class<?>[0]);
        return 0;
    }

    public static boolean updateGlobalSetting(Object self, String setting) {
        JSONObject update = parse(setting);
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject source : new JSONObject[]{settings, update}) {
                for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, source.get(key));
                }
            }
        } catch (Exception e) {
            return false;
        }
        settings = merged;
        return true;
    }

    public static void setLogPriority(Object self, int priority) {
        logPriority = priority;
    }

    /** Equal for equal url, md5, save path and file name, as given (before defaults); never 0. */
    public static int getDownloadId(Object self, String url, String md5, String savePath, String fileName) {
        String key = nz(url) + "\n" + nz(md5) + "\n" + nz(savePath) + "\n" + nz(fileName);
        int id = key.hashCode() & 0x7fffffff;
        return id == 0 ? 1 : id;
    }

    public static int getMultiDownloadId(Object self, String configsJson) {
        StringBuilder key = new StringBuilder("multi");
        JSONArray array = parseArray(configsJson);
        if (array.length() == 0) {
            return -1;
        }
        for (int i = 0; i < array.length(); i++) {
            key.append('_').append(idOf(array.optJSONObject(i)));
        }
        int id = key.toString().hashCode() & 0x7fffffff;
        return id == 0 ? 1 : id;
    }

    public static int create(Object self, String configJson) {
        return createTask(parse(configJson)).id;
    }

    public static int download(Object self, String configJson) {
        Task task = createTask(parse(configJson));
        start(self, task.id);
        return task.id;
    }

    public static int createMulti(Object self, String configsJson, boolean show, String name) {
        return createGroup(configsJson, show, name).id;
    }

    public static int downloadMulti(Object self, String configsJson, boolean show, String name) {
        Group group = createGroup(configsJson, show, name);
        if (group.id != -1) {
            start(self, group.id);
        }
        return group.id;
    }

    public static void start(Object self, int id) {
        Group group = GROUPS.get(id);
        if (group != null) {
            group.status = PREPARE;
            notifyGroup(group);
            for (int child : group.children) {
                startTask(TASKS.get(child));
            }
            return;
        }
        startTask(TASKS.get(id));
    }

    public static void pause(Object self, int id) {
        for (Task task : tasksOf(id)) {
            task.waitingWifi = false;
            if (task.running) {
                task.stop = true;
            } else if (task.status != SUCCEED && task.status != CANCELED) {
                setStatus(task, PAUSED);
            }
        }
    }

    public static void cancel(Object self, int id, boolean deleteFile) {
        for (Task task : tasksOf(id)) {
            task.waitingWifi = false;
            task.deleteOnCancel = deleteFile;
            if (task.running) {
                task.cancel = true;
                task.stop = true;
            } else {
                finishCancel(task);
            }
        }
    }

    public static boolean isDownloading(Object self, int id) {
        for (Task task : tasksOf(id)) {
            if (task.status > 0) {
                return true;
            }
        }
        return false;
    }

    public static void setOnlyWifi(Object self, int id, boolean onlyWifi) {
        for (Task task : tasksOf(id)) {
            task.onlyWifi = onlyWifi;
        }
    }

    public static void setThrottleNetSpeed(Object self, int id, int speed, int reserved) {
        for (Task task : tasksOf(id)) {
            task.throttle = speed;
        }
    }

    /** Tasks kept off a network other than WiFi go on once WiFi is back. */
    public static void notifyNetworkChange(Object self, char type) {
        networkType = type;
        if (type != WIFI) {
            return;
        }
        for (Task task : TASKS.values()) {
            if (task.waitingWifi) {
                task.waitingWifi = false;
                startTask(task);
            }
        }
    }

    public static String getDownloadInfoJson(Object self, int id) {
        Task task = TASKS.get(id);
        if (task == null) {
            return null;
        }
        return infoJson(id, task.status, task.speed, task.curBytes, task.totalBytes);
    }

    public static String getDownloadMultiInfoJson(Object self, int id) {
        Group group = GROUPS.get(id);
        if (group == null) {
            return null;
        }
        long[] bytes = groupBytes(group);
        return infoJson(id, group.status, groupSpeed(group), bytes[0], bytes[1]);
    }

    // ---- DownloadInfo / DownloadMultiInfo.getProperty ----

    public static String infoProperty(Object self, int id, int index) {
        Task task = TASKS.get(id);
        if (task == null) {
            return null;
        }
        switch (index) {
            case 1: return task.url;
            case 2: return task.md5;
            case 3: return task.fileName;
            case 4: return task.savePath;
            case 5: return String.valueOf(task.errorCode);
            case 6: return task.errorMsg;
            case 7: return task.curHost;
            case 8: return task.config.optBoolean("show_notification") ? "1" : "0";
            case 9: return task.config.optString("notification_name", "");
            default: return null;
        }
    }

    public static String multiInfoProperty(Object self, int id, int index) {
        Group group = GROUPS.get(id);
        if (group == null) {
            return null;
        }
        Task failed = null;
        int done = 0;
        for (int child : group.children) {
            Task task = TASKS.get(child);
            if (task.status == SUCCEED) {
                done++;
            } else if (task.status == FAILED && failed == null) {
                failed = task;
            }
        }
        switch (index) {
            case 1: return String.valueOf(failed == null ? 0 : failed.errorCode);
            case 2: return failed == null ? "" : failed.errorMsg;
            case 3: return String.valueOf(done);
            case 4: return String.valueOf(group.children.size());
            case 5: return group.showNotification ? "1" : "0";
            case 6: return group.notificationName;
            default: return null;
        }
    }

    // ---- DownloadSetting ----

    public static int optInt(Object self, String key, int dflt) {
        return settings.optInt(key, dflt);
    }

    public static boolean optBool(Object self, String key, boolean dflt) {
        return settings.optBoolean(key, dflt);
    }

    public static long optLong(Object self, String key, long dflt) {
        return settings.optLong(key, dflt);
    }

    public static double optDouble(Object self, String key, double dflt) {
        return settings.optDouble(key, dflt);
    }

    public static String optString(Object self, String key, String dflt) {
        return settings.optString(key, dflt);
    }

    // ---- the work ----

    private static Task createTask(JSONObject config) {
        int id = idOf(config);
        Task task = TASKS.get(id);
        if (task == null) {
            task = new Task(id, config);
            TASKS.put(id, task);
        }
        return task;
    }

    private static Group createGroup(String configsJson, boolean show, String name) {
        int id = getMultiDownloadId(null, configsJson);
        if (id == -1) {
            return new Group(-1, show, name);
        }
        Group group = GROUPS.get(id);
        if (group == null) {
            group = new Group(id, show, name);
            JSONArray array = parseArray(configsJson);
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                Task task = createTask(array.optJSONObject(i));
                task.multiId = id;
                group.children.add(task.id);
                ids.append(task.id).append('_');
            }
            GROUPS.put(id, group);
            callback(downloader, "notifyMultiTaskId", new Class<?>[]{int.class, String.class}, id, ids.toString());
        }
        return group;
    }

    private static int idOf(JSONObject config) {
        return getDownloadId(null, config.optString("url", null), config.optString("md5", null),
                config.optString("save_path", null), config.optString("file_name", null));
    }

    private static synchronized void startTask(Task task) {
        if (task == null || task.running) {
            return;
        }
        task.running = true;
        task.stop = false;
        task.cancel = false;
        task.errorCode = 0;
        task.errorMsg = "";
        setStatus(task, PREPARE);
        POOL.execute(() -> run(task));
    }

    private static void run(Task task) {
        int end;
        try {
            end = transfer(task);
        } catch (Throwable t) {
            fail(task, ERROR_FILE, String.valueOf(t));
            end = FAILED;
        }
        task.running = false;
        task.speed = 0;
        if (end == CANCELED) {
            finishCancel(task);
            return;
        }
        setStatus(task, end);
        report(task);
    }

    /** Returns the end status: SUCCEED, FAILED, PAUSED or CANCELED. */
    private static int transfer(Task task) throws IOException {
        File file = task.file();
        File part = task.part();
        if (file.exists()) {
            if (!task.config.optBoolean("over_write") && checks(task, file) == 0) {
                task.curBytes = task.totalBytes = file.length();
                return SUCCEED;
            }
            file.delete();
        }
        if (task.onlyWifi && networkType != WIFI) {
            task.waitingWifi = true;
            return PAUSED;
        }
        file.getParentFile().mkdirs();
        setStatus(task, START);

        List<String> urls = new ArrayList<>();
        int retries = Math.max(0, task.config.optInt("retry_count", 3));
        for (int i = 0; i <= retries; i++) {
            urls.add(task.url);
        }
        JSONArray backups = task.config.optJSONArray("backup_hosts");
        int backupRetries = Math.max(0, task.config.optInt("backup_host_retry_count", 1));
        for (int b = 0; backups != null && b < backups.length(); b++) {
            for (int i = 0; i <= backupRetries; i++) {
                urls.add(withHost(task.url, backups.optString(b)));
            }
        }
        for (String url : urls) {
            if (task.stop) {
                break;
            }
            task.curHost = hostOf(url);
            int result = attempt(task, url, part);
            if (result == 0) {
                break;
            }
        }
        if (task.stop) {
            return task.cancel ? CANCELED : PAUSED;
        }
        if (task.errorCode != 0) {
            return FAILED;
        }
        if (!part.renameTo(file)) {
            fail(task, ERROR_FILE, "cannot move " + part + " to " + file);
            return FAILED;
        }
        int check = checks(task, file);
        if (check != 0) {
            file.delete();
            return FAILED;
        }
        return SUCCEED;
    }

    /** One request from the byte reached; 0 when the part is complete, else the error code set. */
    private static int attempt(Task task, String url, File part) {
        long startOffset = task.config.optLong("start_offset");
        long endOffset = task.config.optLong("end_offset");
        long have = part.exists() ? part.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (startOffset + have > 0 || endOffset > 0) {
            request.header("Range", "bytes=" + (startOffset + have) + "-" + (endOffset > 0 ? endOffset : ""));
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (response.code() == 416 && have > 0) {
                // the part already holds every byte asked for
                task.curBytes = task.totalBytes = have;
                task.errorCode = 0;
                return 0;
            }
            if (!response.isSuccessful()) {
                fail(task, ERROR_HTTP_STATUS, "HTTP " + response.code());
                return ERROR_HTTP_STATUS;
            }
            boolean append = response.code() == 206;
            if (!append) {
                have = 0;
            }
            long length = response.body().contentLength();
            task.totalBytes = length < 0 ? -1 : have + length;
            task.curBytes = have;
            task.errorCode = 0;
            task.errorMsg = "";
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                long lastNotify = 0;
                int n;
                while (!task.stop && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    task.curBytes += n;
                    windowBytes += n;
                    long now = System.currentTimeMillis();
                    long elapsed = Math.max(1, now - windowStart);
                    if (task.throttle > 0) {
                        long due = windowBytes * 1000 / (task.throttle * 1024L);
                        if (due > elapsed) {
                            sleep(due - elapsed);
                            now = System.currentTimeMillis();
                            elapsed = Math.max(1, now - windowStart);
                        }
                    }
                    task.speed = (int) (windowBytes * 1000 / elapsed);
                    if (elapsed > 1000) {
                        windowStart = now;
                        windowBytes = 0;
                    }
                    if (now - lastNotify >= 100) {
                        lastNotify = now;
                        setStatus(task, PROGRESS);
                    }
                    if (task.onlyWifi && networkType != WIFI) {
                        task.waitingWifi = true;
                        task.stop = true;
                    }
                }
            }
            if (task.stop) {
                return 0;
            }
            if (task.totalBytes < 0) {
                task.totalBytes = task.curBytes;
            }
            setStatus(task, PROGRESS);
            return 0;
        } catch (IOException e) {
            fail(task, ERROR_NETWORK, String.valueOf(e));
            return ERROR_NETWORK;
        }
    }

    /** md5 and expected length; 0 or the error code set. */
    private static int checks(Task task, File file) {
        long expected = task.config.optLong("expect_file_length");
        if (expected > 0 && file.length() != expected) {
            fail(task, ERROR_LENGTH, "length " + file.length() + " != " + expected);
            return ERROR_LENGTH;
        }
        if (!task.md5.isEmpty()) {
            String actual = md5Of(file);
            if (!task.md5.equalsIgnoreCase(actual)) {
                fail(task, ERROR_MD5, "md5 " + actual + " != " + task.md5);
                return ERROR_MD5;
            }
        }
        return 0;
    }

    private static void finishCancel(Task task) {
        if (task.deleteOnCancel) {
            task.file().delete();
            task.part().delete();
            task.curBytes = 0;
        }
        setStatus(task, CANCELED);
    }

    private static void fail(Task task, int code, String message) {
        task.errorCode = code;
        task.errorMsg = message;
    }

    private static void report(Task task) {
        try {
            JSONObject params = new JSONObject();
            params.put("id", task.id);
            params.put("url", task.url);
            params.put("status", task.status);
            params.put("error_code", task.errorCode);
            params.put("error_msg", task.errorMsg);
            params.put("cur_bytes", task.curBytes);
            params.put("total_bytes", task.totalBytes);
            callback(downloader, "reportEvent", new Class<?>[]{String.class, String.class}, "download_result", params.toString());
        } catch (Exception ignore) {
        }
    }

    private static void setStatus(Task task, int status) {
        task.status = status;
        callback(downloader, "notifyDownloadStatusFromNative",
                new Class<?>[]{int.class, int.class, long.class, int.class, long.class},
                task.id, status, task.curBytes, task.speed, task.totalBytes);
        Group group = task.multiId == 0 ? null : GROUPS.get(task.multiId);
        if (group != null) {
            int next = groupStatus(group, status);
            if (next != 0 && (next != group.status || next == PROGRESS)) {
                group.status = next;
                notifyGroup(group);
            }
        }
    }

    /** The group's status after a child's change, or 0 to tell nothing. */
    private static int groupStatus(Group group, int childStatus) {
        int succeeded = 0, failed = 0, paused = 0, canceled = 0, active = 0;
        for (int child : group.children) {
            int status = TASKS.get(child).status;
            if (status == SUCCEED) succeeded++;
            else if (status == FAILED) failed++;
            else if (status == PAUSED) paused++;
            else if (status == CANCELED) canceled++;
            else if (status > 0) active++;
        }
        int size = group.children.size();
        if (active > 0) {
            return childStatus == PROGRESS ? PROGRESS : childStatus == START && group.status != PROGRESS ? START : 0;
        }
        if (succeeded == size) return SUCCEED;
        if (canceled == size) return CANCELED;
        if (failed > 0) return FAILED;
        if (paused > 0) return PAUSED;
        return 0;
    }

    private static void notifyGroup(Group group) {
        long[] bytes = groupBytes(group);
        callback(downloader, "notifyMultiDownloadStatusFromNative",
                new Class<?>[]{int.class, int.class, long.class, int.class, long.class},
                group.id, group.status, bytes[0], groupSpeed(group), bytes[1]);
    }

    private static long[] groupBytes(Group group) {
        long cur = 0, total = 0;
        for (int child : group.children) {
            Task task = TASKS.get(child);
            cur += task.curBytes;
            total += Math.max(0, task.totalBytes);
        }
        return new long[]{cur, total};
    }

    private static int groupSpeed(Group group) {
        int speed = 0;
        for (int child : group.children) {
            speed += TASKS.get(child).speed;
        }
        return speed;
    }

    private static List<Task> tasksOf(int id) {
        List<Task> tasks = new ArrayList<>();
        Group group = GROUPS.get(id);
        if (group != null) {
            for (int child : group.children) {
                tasks.add(TASKS.get(child));
            }
        } else if (TASKS.containsKey(id)) {
            tasks.add(TASKS.get(id));
        }
        return tasks;
    }

    /** Calls a private method of target (Downloader; for TgrpEngine, TGRPDownloader or its manager), as the library does through JNI. */
    static Object callback(Object target, String name, Class<?>[] types, Object... args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static String infoJson(int id, int status, int speed, long cur, long total) {
        try {
            return new JSONObject().put("id", id).put("status", status).put("transient_speed", speed)
                    .put("cur_bytes", cur).put("total_bytes", total).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A backup host replaces the URL's scheme and authority ("https://h:1") or only its authority ("h:1"). */
    private static String withHost(String url, String host) {
        int schemeEnd = url.indexOf("://");
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        if (host.contains("://")) {
            return host.replaceAll("/+$", "") + path;
        }
        return url.substring(0, schemeEnd + 3) + host + path;
    }

    private static String hostOf(String url) {
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    private static String lastSegment(String url) {
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }

    public static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject parse(String json) {
        try {
            return json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONArray parseArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
