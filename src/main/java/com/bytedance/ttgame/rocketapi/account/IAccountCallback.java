/*
 * Generic result callback in which success and failure both receive a value of type T.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}
