package com.bytedance.ttgame.sdk.module.account.login.utils;

import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;

/**
 * Whether the player may close the login panel (the game's "login_panel_can_be_closed" setting).
 * ActivationCodeActivity looks isCanBeClosed() up by this class name.
 */
public final class LoginPanelManager {
    private LoginPanelManager() {
    }

    public static boolean isCanBeClosed() {
        return AccountConstants.AuthConfig.loginPanelCanBeClosed;
    }
}
