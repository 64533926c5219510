package com.bytedance.ttgame.module.webview.api;

public interface IExecuteCustomCallback {
}
