/*
 * An empty interface that declares no methods or constants.
 */
package com.bytedance.ttgame.module.rn.api;

public interface LinkDouYinAuthCallback {
}
