/*
 * Immutable pairing of a counter key with its long count.
 */
package com.bytedance.sdk.account.induce;

public class KeyCount {
    final String key;
    final long value;

    public KeyCount(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
