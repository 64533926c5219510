/*
 * Serializable, yet declares no fields, so its instances carry no data.
 */
package com.bytedance.ttgame.rocketapi.account.internal;

import java.io.Serializable;

public class DevicesInfoData implements Serializable {
}
