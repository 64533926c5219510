package com.bytedance.ttgame.module.translate.bridge;

public final class R {
    private R() {
    }
}
