/*
 * Payload of an ExchangeTokenResponse, holding the SDK open id and access token.
 */
package com.bytedance.ttgame.rocketapi.account;

public class ExchangeData {

    public String sdkOpenId;
    public String accessToken;
}
