package com.bytedance.ttgame.framework.gbridge.plugin;

/** The game's end of a tunnel: receives call results and events as JSON text. */
public interface IBridgeTunnel {
    void onMessage(String json);
}
