/*
 * Pay result callback in which success and failure both receive a T value.
 */
package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}
