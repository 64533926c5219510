/*
 * Callback type for the protocol panel; it declares no methods.
 */
package com.bytedance.ttgame.module.compliance.api.protocol;

public interface IProtocolPanelCallback {
}
