// Stand-in for the network probe's servers: gsdk/geas/strategy answers a strategy whose one speed
// server is a UDP echo server that this class runs on 127.0.0.1 (a free port).
package com.bytedance.ttgame.stub.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GeasEndpoints {
    /** The strategy types asked for, in order ("common" or "game"). */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /** True: the echo server leaves each packet with an odd sequence number unanswered. */
    private static volatile boolean dropEveryOther;
    private static DatagramSocket echo;

    private GeasEndpoints() {
    }

    /** Makes the echo server drop every other packet of a round (false: answer each again). */
    public static void dropEveryOther(boolean drop) {
        dropEveryOther = drop;
    }

    /** The strategy types asked for so far. */
    public static List<String> requests() {
        return requests;
    }

    public static void register(StubServer server) throws IOException {
        int port = startEcho();
        // A round of 10 packets 100 ms apart, answers awaited 1 s, every 60 s, within the next hour;
        // system figures every 5 s, frames every second;
        // a "game" strategy is named after the address asked for.
        server.on("gsdk/geas/strategy", request -> {
            String type = String.valueOf(request.param("type"));
            requests.add(type);
            long now = System.currentTimeMillis();
            Map<String, Object> strategy = new LinkedHashMap<>();
            strategy.put("id", "game".equals(type) ? 2 : 1);
            strategy.put("name", "game".equals(type) ? "game:" + request.param("address") : "common");
            strategy.put("begin_timestamp", String.valueOf(now - 60_000));
            strategy.put("end_timestamp", String.valueOf(now + 3_600_000));
            strategy.put("cmd", "ping");
            strategy.put("send_interval", 100);
            strategy.put("send_count", 10);
            strategy.put("test_interval", 60_000);
            strategy.put("wait_time", 1_000);
            strategy.put("system_info_interval", 5_000);
            strategy.put("fps_interval", 1_000);
            Map<String, Object> svr = new LinkedHashMap<>();
            svr.put("host", "127.0.0.1");
            svr.put("port", port);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("speed_svr_list", List.of(svr));
            data.put("strategy", strategy);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 0);
            answer.put("msg", "success");
            answer.put("data", data);
            return answer;
        });
    }

    /** One echo server for the process: each packet ("<cmd> <seq>") goes back to its sender as it came. */
    private static synchronized int startEcho() throws IOException {
        if (echo == null) {
            echo = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            Thread thread = new Thread(() -> {
                byte[] buffer = new byte[2048];
                while (!echo.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        echo.receive(packet);
                        String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                        if (!dropEveryOther || !text.matches(".* [0-9]*[13579]")) {
                            echo.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                        }
                    } catch (IOException e) {
                        // a packet that can't be answered is lost, as on the network
                    }
                }
            }, "geas-echo");
            thread.setDaemon(true);
            thread.start();
        }
        return echo.getLocalPort();
    }
}
