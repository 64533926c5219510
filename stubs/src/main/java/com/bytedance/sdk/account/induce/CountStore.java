// Stand-in for the account SDK's CountStore: the persistent counts FrequencyLimiter caches (declaration only).
package com.bytedance.sdk.account.induce;

import java.util.Set;

interface CountStore {
    Set<String> keys();

    long get(String key);

    void put(String key, long value);

    void clear();
}
