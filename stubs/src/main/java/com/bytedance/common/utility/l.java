// Stand-in for the utility library's class `l`: format joins pairs into a URL-encoded query.
package com.bytedance.common.utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class l {
    public static String format(List<Pair<String, String>> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair<String, String> p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.first, encoding)).append('=')
                        .append(p.second == null ? "" : URLEncoder.encode(p.second, encoding));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
