package com.bytedance.ttgame.downloader.ttnet;

/**
 * Hands TTNet its Cronet dependency before TTNet starts. TTNet here runs without Cronet (see
 * TTNetInitHelper), so there is nothing to hand over beyond marking it done.
 */
public class TestCronetDependAdapter {

    private static volatile boolean sInjected;

    public static void inJect() {
        sInjected = true;
    }
}
