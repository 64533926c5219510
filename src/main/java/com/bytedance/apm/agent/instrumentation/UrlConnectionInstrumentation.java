/*
 * Wraps an opened URLConnection by its runtime type: HTTPS connections get the HTTPS wrapper,
 * other HTTP connections the HTTP wrapper, and anything else is returned as is; both entry points
 * do the same.
 */
package com.bytedance.apm.agent.instrumentation;

import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class UrlConnectionInstrumentation {

    public static URLConnection openConnection(final URLConnection connection) {
        // HTTPS must be tested first, since HttpsURLConnection extends HttpURLConnection and would
        // otherwise take the plain HTTP wrapper.
        if (connection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionWrapper((HttpsURLConnection) connection);
        } else if (connection instanceof HttpURLConnection) {
            return new HttpUrlConnectionWrapper((HttpURLConnection) connection);
        }
        return connection;
    }

    public static URLConnection openConnectionWithProxy(final URLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionWrapper((HttpsURLConnection) connection);
        } else if (connection instanceof HttpURLConnection) {
            return new HttpUrlConnectionWrapper((HttpURLConnection) connection);
        }
        return connection;
    }
}
