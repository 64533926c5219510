package gsdk.impl.account.toutiao;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.ss.android.account.AccountContext;

/**
 * What the account SDK is given at its init: the app context, and the passport server (the SDK's account
 * server setting).
 */
public class AccountContextHolder implements AccountContext {
    private final Context context;

    public AccountContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public String getHost() {
        return ChannelConstants.BSDK_SERVER_URL;
    }
}
