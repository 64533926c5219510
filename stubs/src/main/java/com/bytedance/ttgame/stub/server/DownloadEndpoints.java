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

    // Resource packages: download/tgrp/PACK/resources.json describes the files served under download/tgrp/PACK/ as a
    // JSON list of {"path", "md5", "size", "labels"}, rewritten whenever a file of the pack is put or removed.
    // The pack "sample" is always there: base/config.bin, base/font.bin (label "base"), maps/m1.bin ("maps")
    // and maps/m2.bin ("maps", "extra").
    public static final String PACKS = "download/tgrp/";
    private static final Map<String, Map<String, List<String>>> PACK_LABELS = new ConcurrentHashMap<>();

    static {
        putResource("sample", "base/config.bin", bytes(16 * 1024, 11), "base");
        putResource("sample", "base/font.bin", bytes(64 * 1024, 12), "base");
        putResource("sample", "maps/m1.bin", bytes(128 * 1024, 13), "maps");
        putResource("sample", "maps/m2.bin", bytes(128 * 1024, 14), "maps", "extra");
    }

    /** Serves {@code bytes} at download/tgrp/PACK/PATH with these labels (replacing what was there). */
    public static synchronized void putResource(String pack, String path, byte[] bytes, String... labels) {
        put(PACKS + pack + "/" + path, bytes);
        PACK_LABELS.computeIfAbsent(pack, p -> new LinkedHashMap<>()).put(path, java.util.Arrays.asList(labels));
        describe(pack);
    }

    /** Takes download/tgrp/PACK/PATH out of the pack (it answers 404 from then on). */
    public static synchronized void removeResource(String pack, String path) {
        CONTENT.remove(PACKS + pack + "/" + path);
        PACK_LABELS.get(pack).remove(path);
        describe(pack);
    }

    /** What download/tgrp/PACK/PATH serves, or null. */
    public static byte[] resource(String pack, String path) {
        return CONTENT.get(PACKS + pack + "/" + path);
    }

    private static void describe(String pack) {
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map.Entry<String, List<String>> resource : PACK_LABELS.get(pack).entrySet()) {
            byte[] bytes = CONTENT.get(PACKS + pack + "/" + resource.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("path", resource.getKey());
            item.put("md5", md5(bytes));
            item.put("size", bytes.length);
            item.put("labels", resource.getValue());
            list.add(item);
        }
        put(PACKS + pack + "/resources.json", new com.google.gson.Gson().toJson(list).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
