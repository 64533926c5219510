package com.bytedance.ttgame.core.init;

import com.bytedance.ttgame.rocketapi.callback.InitResult;

public class InitResultUtils {

    /** A successful init result: the device id and code 0. */
    public static InitResult getSucInitResult(String did) {
        InitResult initResult = new InitResult();
        initResult.did = did;
        initResult.code = 0;
        return initResult;
    }
}
