/*
 * Reports an authorization's success or failure, each passing the h response.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.sdk.account.api.call.h;

public interface AuthResultListener {
    
    void onAuthSuccess(h userApiResponse);
    
    void onAuthFailure(h userApiResponse);
    
}
