/*
 * Describes one product returned by a query: its id, type, formatted price strings, long amounts
 * with a currency code, title and description. Every setter returns this, so an instance is filled
 * in one chain. The string and long forms of each price are stored independently, and nothing here
 * derives one from the other or checks that they agree.
 */
package googlepay.api;

/**
 * google商品类
 */
public class ProductDetails {

    /**
     * All the string fields stay null and both long amounts stay 0 until their setters are called.
     */
    private String productId;
    private String type;
    private String price;
    /**
     * Set only through setPriceAmountMicros and never parsed from price, so it reads 0 whenever
     * only the price string was set.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    /**
     * Kept apart from price and priceAmountMicros; an instance can carry an original price, a
     * current price, or both, each set separately.
     */
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;

    public String getProductId() {
        return productId;
    }

    public ProductDetails setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getType() {
        return type;
    }

    public ProductDetails setType(String type) {
        this.type = type;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public ProductDetails setPrice(String price) {
        this.price = price;
        return this;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    /**
     * Stores the value as given, with no conversion or range check; negative values are accepted.
     */
    public ProductDetails setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public ProductDetails setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public ProductDetails setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    /**
     * Stores the value as given, in the same way as setPriceAmountMicros, with no link to
     * originalPrice.
     */
    public ProductDetails setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ProductDetails setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, quoting strings in single quotes; unset strings show as 'null' and
        // unset amounts as 0. For example, with only productId "p1" set, the output starts
        // {productId='p1', type='null', price='null', priceAmountMicros=0 and continues in the
        // same way through description.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("productId='").append(productId).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", priceAmountMicros=").append(priceAmountMicros);
        sb.append(", priceCurrencyCode='").append(priceCurrencyCode).append('\'');
        sb.append(", originalPrice='").append(originalPrice).append('\'');
        sb.append(", originalPriceAmountMicros=").append(originalPriceAmountMicros);
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
