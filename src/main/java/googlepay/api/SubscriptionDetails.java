package googlepay.api;

/**
 * A subscription product as the store describes it.
 */
public class SubscriptionDetails {
    public String productId;
    public String title;
    public String description;
}
