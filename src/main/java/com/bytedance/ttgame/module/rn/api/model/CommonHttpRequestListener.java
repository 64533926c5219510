/*
 * An empty interface that declares no methods at all.
 */
package com.bytedance.ttgame.module.rn.api.model;

public interface CommonHttpRequestListener {
}
