// Stand-in for the settings library's request interface `com.bytedance.news.common.settings.api.c`.
package com.bytedance.news.common.settings.api;

public interface c {
    d request();
}
