package com.bytedance.ttgame.module.common;

/**
 * One SDK component and its version, as gsdk.json or g/gsdk_basic_info.txt lists it.
 */
public class ComponentInfo {
    private String name;
    private String nativeName;
    private String version;

    public ComponentInfo(String name, String nativeName, String version) {
        this.name = name;
        this.nativeName = nativeName;
        this.version = version;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getVersion() {
        return version;
    }
}
