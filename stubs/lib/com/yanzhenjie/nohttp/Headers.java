// Stand-in for NoHttp's Headers: the response headers handed to download callbacks.
package com.yanzhenjie.nohttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public Headers() {
    }

    /** Copies OkHttp's response headers. */
    public Headers(okhttp3.Headers source) {
        if (source != null) {
            for (String name : source.names()) {
                values.put(name.toLowerCase(), new ArrayList<>(source.values(name)));
            }
        }
    }

    /** First value of the header (name is case-insensitive), or null. */
    public String getValue(String name) {
        List<String> list = values.get(name.toLowerCase());
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public Map<String, List<String>> toMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
