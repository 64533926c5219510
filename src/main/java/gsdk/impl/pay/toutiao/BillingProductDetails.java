/*
 * Wraps a Play Billing ProductDetails and exposes its id, type, title, description and one-time
 * purchase price fields. Equality and hashing delegate to the wrapped object, so two wrappers of
 * equal details are equal and hash alike.
 */
package gsdk.impl.pay.toutiao;

import com.android.billingclient.api.ProductDetails;

public class BillingProductDetails {

    private final ProductDetails productDetails;

    /**
     * The details must be non-null, since every getter, equals and hashCode dereference them.
     */
    public BillingProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public String getProductId() {
        return productDetails.getProductId();
    }

    public String getProductType() {
        return productDetails.getProductType();
    }

    /**
     * Reads the price from the one-time purchase offer, so it only works for products that have
     * one; for other products getOneTimePurchaseOfferDetails returns null and this call throws.
     * Micros are millionths of the currency unit, e.g. 990000 is 0.99.
     */
    public long getPriceAmountMicros2() {
        return productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
    }

    /**
     * Same one-time offer requirement as getPriceAmountMicros2.
     */
    public String getPriceCurrencyCode2() {
        return productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
    }

    public String getFormattedPrice2() {
        return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
    }

    public String getTitle() {
        return productDetails.getTitle();
    }

    public String getDescription() {
        return productDetails.getDescription();
    }

    @Override
    public String toString() {
        return "ProductDetails: " + productDetails.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check, so an instance of a subclass never equals a plain
        // BillingProductDetails.
        if (o == null || getClass() != o.getClass()) return false;
        BillingProductDetails other = (BillingProductDetails) o;
        return productDetails.equals(other.productDetails);
    }

    @Override
    public int hashCode() {
        return productDetails.hashCode();
    }
}
