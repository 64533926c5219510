package com.bytedance.ttgame.sdk.module.ui;

/**
 * A dialog button's action.
 */
public interface OnClickListener {
    void onClicked();
}
