package com.bytedance.ttgame.sdk.module.location.model;

/**
 * A location the SDK has stored; AppLog's custom headers carry it.
 */
public class Location {
}
