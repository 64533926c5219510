// Stand-in for the account SDK's platform API (EmailCheckCodeApi): its Delegate is what InternalAccountAdapter registers; no
// sign-in of that platform exists here.
package com.bytedance.sdk.account.platform;

public class EmailCheckCodeApi {
    public static class Delegate {
    }
}
