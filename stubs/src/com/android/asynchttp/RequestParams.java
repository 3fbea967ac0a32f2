/*
 * Replacement for the app's HTTP helper package com.android.asynchttp (not published): the form fields of a request.
 */
package com.android.asynchttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    public final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
