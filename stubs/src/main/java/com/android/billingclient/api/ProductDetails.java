// Stand-in for Google Play Billing's ProductDetails: a one-time product with its price.
package com.android.billingclient.api;

import java.util.Locale;
import java.util.Objects;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String title;
    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String productType, String title, long priceAmountMicros, String currency) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.offer = new OneTimePurchaseOfferDetails(priceAmountMicros, currency);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProductDetails && ((ProductDetails) o).productId.equals(productId)
                && ((ProductDetails) o).productType.equals(productType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, productType);
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', type='" + productType + "', price=" + offer.getFormattedPrice() + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return String.format(Locale.US, "%s %.2f", priceCurrencyCode, priceAmountMicros / 1000000.0);
        }
    }
}
