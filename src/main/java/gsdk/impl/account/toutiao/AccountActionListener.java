/*
 * Callback with one success hook and one failure hook; neither of them carries any data.
 */
package gsdk.impl.account.toutiao;

/**
 * 账号相关操作的回调接口
 */
public interface AccountActionListener {
    void onSuccess();

    void onFailure();
}
