package com.bytedance.ttgame.rocketapi.privacy;

/**
 * Listener of a permission request, handed on to the permission controller.
 */
public interface IPermissionReqListener {
}
