// Stand-in for the tps crypto library's TpsSdkClientEx (native in the field, not served here): a
// reversible byte transform, usable once Init has been given a key. The servers' stand-in reads
// the same transform back (transform).
package com.bytedance.ttgame.tps;

import java.nio.charset.StandardCharsets;

public final class TpsSdkClientEx {
    private static final byte[] STREAM = "tps-stand-in".getBytes(StandardCharsets.UTF_8);
    private static volatile boolean initialized;

    private TpsSdkClientEx() {
    }

    /** 0 on success, -1 without a key. */
    public static int Init(byte[] key, int mode) {
        if (key == null || key.length == 0) {
            return -1;
        }
        initialized = true;
        return 0;
    }

    /** null before Init, as the library answers. */
    public static byte[] Encrypt(byte[] data) {
        return initialized && data != null ? transform(data) : null;
    }

    public static byte[] Decrypt(byte[] data) {
        return initialized && data != null ? transform(data) : null;
    }

    /** XOR with a repeating stream: applying it twice gives the input back. */
    public static byte[] transform(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ STREAM[i % STREAM.length]);
        }
        return out;
    }
}
