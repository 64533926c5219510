package com.bytedance.ttgame.sdk.module.utils;

/**
 * Tells whether a request failed because a certificate was out of its validity dates, which
 * usually means the device clock is wrong.
 */
public class CertDateInvalidUtlis {
    public static boolean isCertDateInvalid(String message) {
        return message != null && (message.contains("CertificateExpired") || message.contains("CertificateNotYetValid")
                || message.contains("Certificate expired") || message.contains("not valid until"));
    }
}
