package com.bytedance.ttgame.sdk.module.account.pojo;

/**
 * User agreement and privacy policy addresses with their versions, from the cloud config.
 */
public class ProtocolAddressData {

    public String userAgreementUrl;
    public String privacyPolicy;
    public String protocolUrlVersion;
    public String policyUrlVersion;
}
