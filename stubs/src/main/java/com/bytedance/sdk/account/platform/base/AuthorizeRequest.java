// Stand-in for the account SDK's platform authorization request (com.bytedance.sdk.account.platform.base),
// the parameter type of AuthorizationApi.authorize.
package com.bytedance.sdk.account.platform.base;

public class AuthorizeRequest {
}
