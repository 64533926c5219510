package gsdk.impl.pay.toutiao;

/**
 * The pay server's base URL (without a trailing '/') and the app id sent with receipts.
 */
public class ApiConfig {
    public static volatile String appId;
    public static volatile String baseUrl;
}
