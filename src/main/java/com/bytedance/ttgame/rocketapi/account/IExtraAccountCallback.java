/*
 * Same shape as IAccountCallback, with success and failure both passing a T.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IExtraAccountCallback<T> {

    void onSuccess(T result);

    void onFailed(T result);
}
