/*
 * Module interface set up with the Application and a CompressConfig through init; doSoLoad is its
 * other entry point.
 */
package com.bytedance.ttgame.module.compress.api;

import android.app.Application;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICompressService extends IModuleApi {
    void init(Application application, CompressConfig config);

    void doSoLoad();
}
