/*
 * Builds the canonical string that gets signed for a request's parameter map.
 */
package com.zeus.sdk.tools;

import java.util.Map;
import java.util.TreeMap;

public class MapSignature {

    /**
     * 按key排序拼接成 key1=value1&key2=value2 待签名串（空值不参与）
     */
    public static String buildSortedStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by String natural order, which puts uppercase before
        // lowercase, so the output does not depend on the input map's order. For example {b=2,
        // a=1, c=null} gives "a=1&b=2". Empty-string values are kept, and values are not escaped.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
