// Stand-in for the account SDK's platform API (QzoneApi): its Delegate is what InternalAccountAdapter registers; no
// sign-in of that platform exists here.
package com.bytedance.sdk.account.platform;

public class QzoneApi {
    public static class Delegate {
    }
}
