/*
 * Issues GET requests and POSTs with string parameters, with results reported through an
 * HttpCallback.
 */
package googlepay.api;

import java.util.Map;

public interface HttpClient {

    void get(String url, HttpCallback callback);

    void post(String url, Map<String, String> params, HttpCallback callback);
}
