package com.bytedance.ttgame.rocketapi.account.internal;

import java.io.Serializable;

/**
 * Whether the guest is already bound, and to which user id and type.
 */
public class VisitorStatusInfo implements Serializable {

    public boolean bindStatus;
    public String bindUserId;
    public int bindType;
}
