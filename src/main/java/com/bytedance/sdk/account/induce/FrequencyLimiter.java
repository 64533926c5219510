/*
 * Keeps per-key counters in an in-memory map backed by a CountStore, and decides whether a key has
 * reached a frequency limit. Increment, getCount and isOverLimit first call loadCounts, which
 * copies every stored entry into the map once. After that, increment writes each new total to both
 * the map and the store, so the two stay in step. clear empties both.
 */
package com.bytedance.sdk.account.induce;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class FrequencyLimiter {
    interface LimitMode {
        int NONE = 0;
        int PER_X = 1;
        int FROM_X = 2;
    }
    final private CountStore store;
    /**
     * Stays null until the first loadCounts call, which is what triggers the one-time read from
     * the store.
     */
    private Map<String, Long> counts;

    FrequencyLimiter(CountStore store) {
        this.store = store;
    }

    // Lazily fills the in-memory cache from the persistent store
    private void loadCounts() {
        if (counts != null) {
            return;
        }

        counts = new HashMap<>();

        Set<String> keys = store.keys();
        if (!keys.isEmpty()) {
            for (String key : keys) {
                long value = store.get(key);
                counts.put(key, value);
            }
        }
    }

    void increment(String key, long value) {
        loadCounts();
        Long current = counts.get(key);
        if (current == null) {
            current = 0L;
        }
        current += value;
        counts.put(key, current);
        store.put(key, current);
    }

    long getCount(String key) {
        loadCounts();
        Long current = counts.get(key);
        return current != null ? current : 0;
    }

    boolean isOverLimit(String key, int mode, int gap, long value) {
        loadCounts();
        // NONE, any other non-positive mode, or a negative gap means no limit applies.
        if (mode <= 0 || gap < 0) {
            return false;
        }

        Long current = counts.get(key);
        if (current == null || current < value) {
            return false;
        }

        if (mode == LimitMode.PER_X) {
            // With value 1 and a positive gap, true at every multiple of gap, e.g. 3, 6, 9 for gap 3.
            if (value == 1 && gap > 0) {
                return (current % gap) == 0;
            } else {
                if (value > gap) {
                    return true;
                }
                // Example: value 2, gap 5. A count of 6 gives (6-2)%5+2 = 6, which is at least 5,
                // so it returns true. A count of 7 gives 0+2 = 2, so it returns false.
                return (current - value) % gap + value >= gap;
            }
        }

        if (mode == LimitMode.FROM_X) {
            // FROM_X limits every count from gap upward.
            return current >= gap;
        }

        return false;
    }

    /**
     * The cache is emptied but not reset to null, so later calls do not reread the store.
     */
    void clear() {
        if (counts != null) {
            counts.clear();
        }
        store.clear();
    }
}
