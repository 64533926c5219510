// Stand-in for the account SDK's platform API (TaptapApi): its Delegate is what InternalAccountAdapter registers; no
// sign-in of that platform exists here.
package com.bytedance.sdk.account.platform;

public class TaptapApi {
    public static class Delegate {
    }
}
