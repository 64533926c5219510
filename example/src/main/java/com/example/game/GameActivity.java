package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

/**
 * The game's main (and home) Activity: inits the SDK, then its home-screen step. The init
 * result is printed and kept for whoever drives the game.
 */
public class GameActivity extends Activity {
    public volatile InitResult initResult;
    public volatile GSDKError initError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rocket.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                System.out.println("init onSuccess: did=" + result.did + " code=" + result.code);
                initResult = result;
            }

            @Override
            public void onFailed(GSDKError error) {
                System.out.println("init onFailed: " + error);
                initError = error;
            }
        });
        Rocket.getInstance().initOnHomeActivity(this);
    }

    // The SDK asks for permissions through this activity; the answer goes back to it.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Rocket.getInstance().dispatchPermissionResult(this, requestCode, permissions, grantResults);
    }

    // A link that opens the running game.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Rocket.getInstance().onNewIntent(this, intent);
        Rocket.getInstance().handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Rocket.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean initDone() {
        return initResult != null || initError != null;
    }
}
