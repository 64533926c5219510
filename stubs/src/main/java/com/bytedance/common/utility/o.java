// Stand-in for the utility library's class `o`: encryptWithXor XORs each UTF-8 byte with 5 and
// writes the result as lower-case hex.
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;

public class o {
    public static String encryptWithXor(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", (b ^ 5) & 0xff));
        }
        return sb.toString();
    }
}
