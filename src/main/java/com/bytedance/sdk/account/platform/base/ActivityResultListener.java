package com.bytedance.sdk.account.platform.base;

import android.content.Intent;

/**
 * Receives results forwarded from an Activity's onActivityResult.
 */
public interface ActivityResultListener {
    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Extra
     **/
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
