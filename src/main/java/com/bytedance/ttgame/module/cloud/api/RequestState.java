/*
 * A request state that ICloudService reads and sets for each key.
 */
package com.bytedance.ttgame.module.cloud.api;

public enum RequestState {
    NOT_REQUEST,
    REQUEST_DB,
    REQUEST_SERVER
}
