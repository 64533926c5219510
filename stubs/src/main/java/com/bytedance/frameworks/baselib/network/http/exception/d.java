// Stand-in for a TTNet network exception type (frameworks.baselib.network.http.exception.d); the
// SDK only tests for it.
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class d extends IOException {
}
