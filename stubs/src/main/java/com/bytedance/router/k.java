// Stand-in for the router library's entry `com.bytedance.router.k`: maps "//host/path" of a URL to
// a class name and opens that Activity, if it is in the build.
package com.bytedance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class k {
    private static final Map<String, String> routes = new HashMap<>();

    public static void init(Context context, Map<String, String> routeMap) {
        routes.putAll(routeMap);
    }

    public static Route buildRoute(Context context, String url) {
        return new Route(context, url);
    }

    public static class Route {
        private final Context context;
        private final String url;

        Route(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void open() {
            Uri uri = Uri.parse(url);
            String target = routes.get("//" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath()));
            try {
                Class<?> cls = Class.forName(target == null ? "" : target);
                Intent intent = new Intent(context, cls).setData(uri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                Log.w("Router", "no route for " + url);
            }
        }
    }
}
