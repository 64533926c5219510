/*
 * Single completion hook with no result or error, passed to handleUnbindResult.
 */
package gsdk.impl.account.toutiao;

public interface CompletionCallback {
    void onCompleted();
}
