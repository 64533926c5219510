/*
 * Row model pairing a login platform with whether the account is bound to it. The no-argument
 * constructor leaves loginType null and isBind false.
 */
package gsdk.impl.account.toutiao;

public class BindAuth {
    public LoginPlatform loginType;
    public boolean isBind;

    public BindAuth(LoginPlatform authTypeName, boolean isBind) {
        this.loginType = authTypeName;
        this.isBind = isBind;
    }

    public BindAuth() {

    }

    @Override
    public String toString() {
        return "BindAuth{" +
                "loginType=" + loginType +
                ", isBind=" + isBind +
                '}';
    }
}
