package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

/**
 * Outcome of a channel payment: the result for the game plus the channel's own code, detail code
 * and message.
 */
public class ChannelPayResult {

    public RocketPayResult rocketPayResult;
    public int code;
    public int detailCode;
    public String message;
}
