package gsdk.impl.pay.toutiao;

/**
 * The billing settings the states share; one per process.
 */
public class BillingConfig {
    private static final BillingConfig INSTANCE = new BillingConfig();

    public static BillingConfig getInstance() {
        return INSTANCE;
    }
}
