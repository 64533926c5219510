package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.BaseResponse;

/**
 * Server answer to a token exchange.
 */
public class ExchangeTokenResponse extends BaseResponse {

    public ExchangeData data;
}
