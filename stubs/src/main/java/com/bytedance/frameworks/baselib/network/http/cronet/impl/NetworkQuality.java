// Stand-in for Cronet's network quality estimate (...http.cronet.impl.NetworkQuality); no Cronet here.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

public class NetworkQuality {
    public int transportRttMs = -1;
    public int httpRttMs = -1;
    public int downstreamThroughputKbps = -1;
}
