// Stand-in for the APM services interface `com.bytedance.services.apm.api.j` (a widget plugged
// into APM).
package com.bytedance.services.apm.api;

public interface j {
}
