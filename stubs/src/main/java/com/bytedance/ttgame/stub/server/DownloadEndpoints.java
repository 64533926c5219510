// Stand-in for the servers the downloaders fetch from: files under download/files/NAME, answered
// whole or, for a Range header, in part (206 with Content-Range; 416 past the end). Two files are
// always there: sample.bin (256 KB) and big.bin (4 MB); tests and the runner add others.
package com.bytedance.ttgame.stub.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadEndpoints {
    public static final String FILES = "download/files/";

    private static final Map<String, byte[]> CONTENT = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_RANGE = new ConcurrentHashMap<>();
    private static final Set<StubServer> SERVERS = new CopyOnWriteArraySet<>();

    static {
        CONTENT.put(FILES + "sample.bin", bytes(256 * 1024, 1));
        CONTENT.put(FILES + "big.bin", bytes(4 * 1024 * 1024, 2));
    }

    private DownloadEndpoints() {
    }

    public static void register(StubServer server) {
        SERVERS.add(server);
        for (String path : CONTENT.keySet()) {
            server.on(path, DownloadEndpoints::answer);
        }
    }

    /** Serves {@code bytes} at download/files/NAME (replacing what was there). */
    public static void putFile(String name, byte[] bytes) {
        put(FILES + name, bytes);
    }

    /** The Range header of the last request for download/files/NAME, or null when it had none. */
    public static String lastRange(String name) {
        return LAST_RANGE.get(FILES + name);
    }

    /** What download/files/NAME serves, or null. */
    public static byte[] file(String name) {
        return CONTENT.get(FILES + name);
    }

    static void put(String path, byte[] bytes) {
        CONTENT.put(path, bytes);
        for (StubServer server : SERVERS) {
            server.on(path, DownloadEndpoints::answer);
        }
    }

    private static Object answer(StubServer.Request request) throws StubServer.Status {
        byte[] content = CONTENT.get(request.path);
        if (content == null) {
            throw new StubServer.Status(404, "no file " + request.path);
        }
        List<String> ranges = request.headers.get("Range");
        String range = ranges == null || ranges.isEmpty() ? null : ranges.get(0);
        if (range == null) {
            LAST_RANGE.remove(request.path);
            return new StubServer.Binary(200, new LinkedHashMap<>(), content);
        }
        LAST_RANGE.put(request.path, range);
        String[] bounds = range.replace("bytes=", "").split("-", -1);
        long from = Long.parseLong(bounds[0].trim());
        long to = bounds.length > 1 && !bounds[1].trim().isEmpty() ? Long.parseLong(bounds[1].trim()) : content.length - 1;
        to = Math.min(to, content.length - 1);
        if (from >= content.length || from > to) {
            throw new StubServer.Status(416, "range not satisfiable: " + range);
        }
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(content, (int) from, part, 0, part.length);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        return new StubServer.Binary(206, headers, part);
    }

    /** Deterministic content: the same size and seed give the same bytes. */
    public static byte[] bytes(int size, long seed) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }
}
