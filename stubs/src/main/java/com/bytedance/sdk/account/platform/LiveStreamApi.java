// Stand-in for the account SDK's platform API (LiveStreamApi): its Delegate is what InternalAccountAdapter registers; no
// sign-in of that platform exists here.
package com.bytedance.sdk.account.platform;

public class LiveStreamApi {
    public static class Delegate {
    }
}
