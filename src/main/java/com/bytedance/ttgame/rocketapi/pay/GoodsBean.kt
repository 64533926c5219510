/*
 * Product record mapped from JSON by Gson. The seven constructor fields are the data-class
 * properties. priceDesc lives in the body, so it is set only through the secondary constructor or
 * by direct assignment.
 */
package com.bytedance.ttgame.rocketapi.pay

import com.google.gson.annotations.SerializedName

data class GoodsBean(
    @SerializedName("product_id")
    var productId: String?,
    @SerializedName("product_name")
    var productName: String?,
    @SerializedName("product_type")
    var productType: Int?,
    @SerializedName("price")
    var price: Int?,
    @SerializedName("coins")
    var coins: Int?,
    @SerializedName("currency")
    var currency: String?,
    @SerializedName("extra")
    var extra: String?) {
    /**
     * As a body property, priceDesc is left out of equals, hashCode, copy and the component
     * functions. Two beans that differ only here compare equal, and copy() resets it to null.
     */
    @SerializedName("price_desc")
    var priceDesc: String? = null

    constructor(productId: String?, productName: String?, productType: Int?, price: Int?, coins: Int?,
        currency: String?, extra: String?, priceDesc: String?) : this(productId, productName, productType, price,
        coins, currency, extra) {

        // This runs after the primary constructor and the property initializer, so it replaces the
        // default null.
        this.priceDesc = priceDesc
    }

    /**
     * The default data-class toString would leave out priceDesc, so it is added here after price.
     */
    override fun toString(): String {
        return "GoodsBean(productId=$productId, productName=$productName, productType=$productType, " +
            "price=$price, priceDesc=$priceDesc, coins=$coins, currency=$currency, extra=$extra)"
    }
}
