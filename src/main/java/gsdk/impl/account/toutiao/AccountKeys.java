/*
 * Shared key holder. The field is public and not final, so any code can reassign the key.
 */
package gsdk.impl.account.toutiao;

public class AccountKeys {

    //当前登录的账号
    public static String currentAccountKey = "current_account";

}
