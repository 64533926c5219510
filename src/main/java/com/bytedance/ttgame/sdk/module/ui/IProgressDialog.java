package com.bytedance.ttgame.sdk.module.ui;

/**
 * A screen that can show a loading spinner while the SDK waits for a request.
 */
public interface IProgressDialog {
    void showLoading();

    void dismissLoadingDialog();
}
