// Stand-in for the cloud-message library's APM widget `com.monitor.cloudmessage.b`.
package com.monitor.cloudmessage;

import com.bytedance.services.apm.api.j;

public class b implements j {
}
