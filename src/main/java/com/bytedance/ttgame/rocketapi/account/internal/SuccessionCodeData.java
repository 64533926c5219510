/*
 * Serializable counterpart of SuccessionCodeInfo's two fields, without a constructor.
 */
package com.bytedance.ttgame.rocketapi.account.internal;

import java.io.Serializable;

public class SuccessionCodeData implements Serializable {

    public String succession_id;
    public String succession_code;
}
