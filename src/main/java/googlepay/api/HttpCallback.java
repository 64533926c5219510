/*
 * Reports an HTTP call as raw response text or as a GooglePayResult error.
 */
package googlepay.api;

public interface HttpCallback {
    void onResponse(String content);
    void onFailed(GooglePayResult requestError);
}
