/*
 * Holds a product query's code, message and list of ProductInfo entries.
 */
package com.bytedance.ttgame.module.pay.api;

import java.util.List;

public class ProductList {
    public int code;
    public String message;
    public List<ProductInfo> productInfoList;
}
