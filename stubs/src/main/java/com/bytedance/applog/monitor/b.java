// Stand-in for the AppLog library's monitor uploader interface `com.bytedance.applog.monitor.b`.
package com.bytedance.applog.monitor;

import java.util.List;

public interface b {
    boolean onUpload(List<d> events);
}
