package com.bytedance.ttgame.framework.module.spi;

/**
 * Marker of every service interface that ModuleManager hands out.
 */
public interface IModuleApi {
}
