package com.bytedance.ttgame.module.loccom.api.common;

/**
 * The location module's error codes. The code names no value for GET_IP_FAIL; it takes the one IP error that
 * IpErrorFactory names.
 */
public final class LocationCommonErrorCode {
    public static final int GET_IP_FAIL = -211030;

    private LocationCommonErrorCode() {
    }
}
