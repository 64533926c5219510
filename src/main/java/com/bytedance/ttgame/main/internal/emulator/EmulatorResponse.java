package com.bytedance.ttgame.main.internal.emulator;

/**
 * The emulator check's answer; code 0 with data means the check succeeded.
 */
public class EmulatorResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public boolean isEmulator;
    }
}
