package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

/**
 * Result of a goods query: the error (code 0 on success) and the goods.
 */
public class RocketGoods {

    public GSDKError gsdkError;
    public GoodsList rocketGoods;

    public RocketGoods(GSDKError gsdkError, GoodsList rocketGoods) {
        this.gsdkError = gsdkError;
        this.rocketGoods = rocketGoods;
    }

    public boolean isSuccess() {
        return gsdkError != null && gsdkError.getCode() == 0;
    }

    public static class GoodsList {
        public List<Goods> goods;
    }

    /**
     * One item; price is in hundredths of the currency unit.
     */
    public static class Goods {
        public int goodsType;
        public String productId;
        public String currencyType;
        public long price;
        public String priceDesc;
    }
}
