package com.example.game;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.stub.server.StubServer;

import java.io.IOException;

/**
 * The game's Application: starts the servers' stand-in, points the SDK at it, then makes the
 * SDK's first start call.
 */
public class GameApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            ChannelConstants.setServerUrl(StubServer.shared().url());
        } catch (IOException e) {
            throw new IllegalStateException("servers' stand-in did not start", e);
        }
        Rocket.getInstance().initAfterAttachBaseContext(this);
    }

    // The SDK asks for the application context already in attachBaseContext, before Android sets it.
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
