package com.bytedance.ttgame.base;

/**
 * Common part of the server's JSON answers: "code" (0 is success) and "message".
 */
public class BaseResponse {

    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
