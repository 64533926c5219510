/*
 * Options for a goods query; doCurrencyAdapt stays false unless it is set to true.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {

    private boolean doCurrencyAdapt;

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }

    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }
}
