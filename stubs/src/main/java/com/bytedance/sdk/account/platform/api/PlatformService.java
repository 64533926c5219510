// Stand-in for the account SDK's platform service marker (com.bytedance.sdk.account.platform.api),
// the type ServiceRegistry keeps its services under.
package com.bytedance.sdk.account.platform.api;

public interface PlatformService {
}
