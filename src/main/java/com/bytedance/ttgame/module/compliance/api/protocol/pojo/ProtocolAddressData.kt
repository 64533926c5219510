/*
 * Privacy-policy and user-agreement URLs, both mutable and null by default.
 */
package com.bytedance.ttgame.module.compliance.api.protocol.pojo

data class ProtocolAddressData(var privacyPolicy: String? = null, var userAgreementUrl: String? = null)
