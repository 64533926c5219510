package com.bytedance.ttgame.core.init;

/** The two halves of init; it has succeeded once both are true. */
public class InitWraper {
    public boolean isChannelInitSuccess;
    public boolean isDidInitSuccess;
}
