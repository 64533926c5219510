/*
 * A one-method callback through which channel code reports a result code and a typed result.
 */
package com.bytedance.ttgame.channelapi;

public interface IChannelCallback<T> {

    void onResult(int code, T result);
}
