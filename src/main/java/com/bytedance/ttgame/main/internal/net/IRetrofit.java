package com.bytedance.ttgame.main.internal.net;

/**
 * A client for one base URL; create returns an implementation of an API interface.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
