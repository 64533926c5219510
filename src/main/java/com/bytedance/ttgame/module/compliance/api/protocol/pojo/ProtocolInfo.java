/*
 * A protocol's title and URL, with public fields and Java serialization.
 */
package com.bytedance.ttgame.module.compliance.api.protocol.pojo;

import java.io.Serializable;

public class ProtocolInfo implements Serializable {
    public String protocolTitle;
    public String protocolUrl;
}
