// Stand-in for the captcha library (com.bytedance.bdturing.a_2). There is no risk server here: the verify dialog
// never asks and passes at once.
package com.bytedance.bdturing;

import android.app.Activity;

import org.json.JSONObject;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private c config = new c();

    public static a_2 getInstance() {
        return INSTANCE;
    }

    public a_2 init(c config) {
        this.config = config;
        return this;
    }

    public c getConfig() {
        return config;
    }

    public void showVerifyDialog(Activity activity, int type, b callback) {
        callback.onSuccess(0, new JSONObject());
    }
}
