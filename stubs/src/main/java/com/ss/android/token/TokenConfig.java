// Stand-in for the token library's config (com.ss.android.token.TokenConfig): refresh interval, signing and the
// hosts whose requests carry the token.
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public class TokenConfig {
    long updateInterval;
    boolean tokenSign;
    final List<String> hosts = new ArrayList<>();

    public TokenConfig setUpdateInterval(long updateInterval) {
        this.updateInterval = updateInterval;
        return this;
    }

    public TokenConfig setTokenSign(boolean tokenSign) {
        this.tokenSign = tokenSign;
        return this;
    }

    public TokenConfig addHostList(List<String> hosts) {
        this.hosts.addAll(hosts);
        return this;
    }
}
