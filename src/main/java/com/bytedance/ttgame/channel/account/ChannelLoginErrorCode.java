package com.bytedance.ttgame.channel.account;

/**
 * The SDK server's codes for a login verification it refuses because of the account itself (banned or
 * deleted): the player is shown why in a dialog before the failure reaches the game.
 */
public class ChannelLoginErrorCode {
    public static final int ACCOUNT_BANNED = -3002;
    public static final int ACCOUNT_DELETED = -3003;

    public static boolean isFailNeedDialog(int serverCode) {
        return serverCode == ACCOUNT_BANNED || serverCode == ACCOUNT_DELETED;
    }
}
