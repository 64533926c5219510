// Stand-in for the account SDK's platform registry (com.bytedance.sdk.account.platform.PlatformRegistry): the
// delegate registered for each platform name.
package com.bytedance.sdk.account.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry {
    public static final Map<String, Object> delegateMap = new HashMap<>();
}
