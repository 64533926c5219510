package com.example.game;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.stub.server.StubServer;

import java.io.IOException;
import java.util.Collections;

/**
 * The game's Application: starts the servers' stand-in, points the SDK's server setting at it
 * (setSDKConfig, over the shipped config), then makes the SDK's first start call.
 */
public class GameApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Rocket.getInstance().setSDKConfig(Collections.singletonMap("server_url", StubServer.shared().url()));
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
