package com.bytedance.ttgame.rocketapi.privacy;

/**
 * Listener of a permission request: told the answer once the game hands it back through
 * dispatchPermissionResult. granted is true when every permission asked for was granted.
 */
public interface IPermissionReqListener {
    void onResult(boolean granted, String[] permissions, int[] grantResults);
}
