/*
 * Maps the billing wrapper BillingProductDetails onto the googlepay.api ProductDetails model,
 * copying the id, type, one-time price fields, title and description.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsConverter {

    /**
     * Never returns null: null or empty input gives a new empty list. Order is kept, and a null
     * element becomes a null entry at the same index.
     */
    public static List<ProductDetails> toProductDetailsList(List<BillingProductDetails> productDetailsList) {
        if (productDetailsList == null || productDetailsList.isEmpty()) return new ArrayList<>();
        List<ProductDetails> list = new ArrayList<>(productDetailsList.size());
        for (int i = 0, size = productDetailsList.size(); i < size; i++) {
            BillingProductDetails billingProductDetails = productDetailsList.get(i);
            list.add(toProductDetails(billingProductDetails));
        }
        return list;
    }

    /**
     * The price fields come from the one-time purchase offer getters, so each non-null element
     * must have one-time offer details.
     */
    private static ProductDetails toProductDetails(BillingProductDetails productDetails) {
        if (productDetails == null) return null;
        ProductDetails result = new ProductDetails();
        result.setProductId(productDetails.getProductId())
                .setType(productDetails.getProductType())
                .setPrice(productDetails.getFormattedPrice2())
                .setPriceAmountMicros(productDetails.getPriceAmountMicros2())
                .setPriceCurrencyCode(productDetails.getPriceCurrencyCode2())
                .setTitle(productDetails.getTitle())
                .setDescription(productDetails.getDescription());
        return result;
    }
}
