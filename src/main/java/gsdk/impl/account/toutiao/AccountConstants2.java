/*
 * Constant strings grouped under LoginConstants: two agreement keys and a tag named Login.
 */
package gsdk.impl.account.toutiao;

public class AccountConstants2 {

    public interface LoginConstants {

        String KEY_AGREE_PROTOCOL = "key_cb_agree_protocol";
        String LOGIN_TAG = "Login";
        String KEY_AGREE_AGE_GATE = "key_cb_agree_age_gate";
    }
}
