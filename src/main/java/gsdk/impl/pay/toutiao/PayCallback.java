/*
 * Result callback of an upload: onSuccess receives the parsed response entity, and onFailed
 * receives a GooglePayResult describing the failure.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;

/**
 * 上传结果回调
 *
 */
public interface PayCallback<T> {
    void onSuccess(T entity);

    void onFailed(GooglePayResult errorResult);
}
