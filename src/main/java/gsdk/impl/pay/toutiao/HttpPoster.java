package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;
import googlepay.api.HttpCallback;
import googlepay.api.HttpClient;

import java.util.Map;

/**
 * Sends the pay service's requests through the HTTP client given at init.
 */
public class HttpPoster {
    private static volatile HttpClient client;

    public static void setClient(HttpClient httpClient) {
        client = httpClient;
    }

    /** Without a client the request fails at once with detail 3001. */
    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        HttpClient httpClient = client;
        if (httpClient == null) {
            callback.onFailed(new GooglePayResult(-1, 3001, "no http client"));
            return;
        }
        httpClient.post(url, params, callback);
    }
}
