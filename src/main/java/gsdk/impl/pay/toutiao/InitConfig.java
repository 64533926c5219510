/*
 * Collects the pay service's start-up settings through a builder whose setters each return the
 * builder for chaining. build copies them into a config of final fields and, as a side effect,
 * points the receipt API at the server URL.
 */
package gsdk.impl.pay.toutiao;

import android.app.Application;
import android.content.Context;

import googlepay.api.GoogleObserver;
import googlepay.api.HttpClient;
import googlepay.api.IEventSender;
import googlepay.api.IGooglePaySdkMonitor;

/**
 * What the Google pay service starts with: the app, the pay server, the observer and the outlets
 * for events, monitor events and HTTP.
 */
public class InitConfig {
    public final Context context;
    public final String serverUrl;
    public final String iapKey;
    public final GoogleObserverHolder listenerWrapper;
    public final IEventSender eventSender;
    public final IGooglePaySdkMonitor appLog;
    public final HttpClient httpClient;
    public final Object billingOptions;

    private InitConfig(Builder builder) {
        context = builder.context;
        serverUrl = builder.serverUrl;
        iapKey = builder.iapKey;
        // Each config wraps the observer in a fresh holder, so changing the holder's listener
        // later changes where this config's results go without rebuilding it.
        listenerWrapper = new GoogleObserverHolder(builder.observer);
        eventSender = builder.eventSender;
        appLog = builder.monitor;
        httpClient = builder.httpClient;
        billingOptions = null;
    }

    /**
     * Any setter not called leaves its value null in the built config; only the application is
     * required.
     */
    public static class Builder {
        private final Context context;
        private String serverUrl;
        private String iapKey;
        private HttpClient httpClient;
        private GoogleObserver observer;
        private IGooglePaySdkMonitor monitor;
        private IEventSender eventSender;

        public Builder(Application application) {
            this.context = application;
        }

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder iapKey(String iapKey) {
            this.iapKey = iapKey;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder observer(GoogleObserver observer) {
            this.observer = observer;
            return this;
        }

        public Builder monitorCallback(IGooglePaySdkMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder logCallback(IEventSender eventSender) {
            this.eventSender = eventSender;
            return this;
        }

        /** The receipt API is reached at the server URL given here. */
        public InitConfig build() {
            // ApiConfig.baseUrl is static, so each build overwrites it and the most recently built
            // config's URL is the one in effect.
            ApiConfig.baseUrl = serverUrl;
            return new InitConfig(this);
        }
    }
}
