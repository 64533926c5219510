// Stand-in for a TTNet switch (com.bytedance.ttnet.d): b() tells whether TTNet's own stack adds
// the User-Agent. Requests here go through OkHttp, so it never does.
package com.bytedance.ttnet;

public final class d {
    public static boolean b() {
        return false;
    }
}
