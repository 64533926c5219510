package com.bytedance.ttgame.main.internal.net;

import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * A plain HTTP client (AppLog's requests go through it). Each call blocks and returns the body.
 */
public interface INetworkClient {
    String get(String url, Map<String, String> headers) throws Exception;

    String post(String url, List<Pair<String, String>> params, Map<String, String> headers) throws Exception;

    String post(String url, byte[] body, Map<String, String> headers) throws Exception;

    byte[] postDataStream(String url, byte[] body, Map<String, String> headers, boolean addCommonParams) throws Exception;
}
