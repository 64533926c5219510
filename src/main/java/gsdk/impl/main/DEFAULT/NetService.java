/*
 * Answers network questions: VPN state from the active network's capabilities, proxy use from a
 * JVM system property, connection type from CronetDependAdapter and the client UUID from
 * TTNetUtil. newTTLogNetworkClient hands out a fresh LogNetworkClient on each call. Each of that
 * client's methods goes through execute, which sets the headers, posts any body and turns a reply
 * outside 2xx into an IOException.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttgame.core.net.TTNetUtil;
import com.bytedance.ttgame.main.internal.INetService;
import com.bytedance.ttgame.main.internal.net.CronetDependAdapter;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Network state from the ConnectivityManager, the client UUID sent with requests (TTNetUtil), and
 * the HTTP client AppLog sends its logs with (OkHttp).
 */
public class NetService implements INetService {

    @Override
    public INetworkClient newTTLogNetworkClient(Context context) {
        // The context is not used; each call builds a new client with its own OkHttpClient.
        return new LogNetworkClient();
    }

    @Override
    public int getNetEffectiveConnectionType() {
        return CronetDependAdapter.getNetEffectiveConnectionType();
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network gives null, which isVpnOn reads as no VPN.
        Network network = manager == null ? null : manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    @Override
    public boolean isVpnOn(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    @Override
    public boolean isUsingProxy(Context context) {
        // Reads only the JVM's http.proxyHost property; an unset or empty value means no proxy,
        // and the context is unused.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    @Override
    public String createNewUUID() {
        return TTNetUtil.createNewUUID();
    }

    @Override
    public String getClientUUID() {
        return TTNetUtil.getClientUUID();
    }

    @Override
    public void setClientUUID(String clientUUID) {
        TTNetUtil.setClientUUID(clientUUID);
    }

    /** Plain HTTP over OkHttp; a reply other than 2xx is an IOException. */
    static class LogNetworkClient implements INetworkClient {
        private static final MediaType BYTES = MediaType.get("application/octet-stream");
        private final OkHttpClient client = new OkHttpClient();

        /**
         * Shared by every request method: without a body the request stays a GET, and with one it
         * becomes a POST.
         */
        private Response execute(String url, RequestBody body, Map<String, String> headers) throws IOException {
            Request.Builder request = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces any earlier value of the same name, so each map key gives
                    // one header.
                    request.header(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                request.post(body);
            }
            Response response = client.newCall(request.build()).execute();
            // isSuccessful covers codes 200 to 299. Anything else, e.g. 404, closes the response
            // before throwing "HTTP 404 for " plus the url, so the caller is never left holding an
            // unclosed body.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response;
        }

        @Override
        public String get(String url, Map<String, String> headers) throws Exception {
            // try-with-resources closes the response after the whole body has been read as a
            // string.
            try (Response response = execute(url, null, headers)) {
                return response.body().string();
            }
        }

        @Override
        public String post(String url, List<Pair<String, String>> params, Map<String, String> headers) throws Exception {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Pair<String, String> param : params) {
                    // Pairs become URL-encoded form fields in list order, and repeated names are
                    // all sent.
                    form.add(param.first, param.second);
                }
            }
            try (Response response = execute(url, form.build(), headers)) {
                return response.body().string();
            }
        }

        @Override
        public String post(String url, byte[] body, Map<String, String> headers) throws Exception {
            try (Response response = execute(url, RequestBody.create(BYTES, body), headers)) {
                return response.body().string();
            }
        }

        @Override
        public byte[] postDataStream(String url, byte[] body, Map<String, String> headers, boolean addCommonParams) throws Exception {
            // With addCommonParams set, the URL first gets TTNetUtil's common parameters;
            // otherwise it is used as given.
            String target = addCommonParams ? TTNetUtil.addCommonParams(url, true, null) : url;
            try (Response response = execute(target, RequestBody.create(BYTES, body), headers)) {
                // Returns the raw bytes, while the other methods decode the body as a string.
                return response.body().bytes();
            }
        }
    }
}
