/*
 * Replacement for the app's HTTP helper package com.android.asynchttp (not published): parses the answer as JSON and
 * calls onSuccess(JSONObject) or, for a bare array, onSuccess(JSONArray); an answer that is no JSON is a failure.
 */
package com.android.asynchttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(JSONArray response) {
    }

    @Override
    public void sendSuccess(String body) {
        Object json;
        try {
            json = new JSONTokener(body).nextValue();
        } catch (JSONException e) {
            onFailure(e);
            return;
        }
        if (json instanceof JSONObject) {
            onSuccess((JSONObject) json);
        } else if (json instanceof JSONArray) {
            onSuccess((JSONArray) json);
        } else {
            onFailure(new JSONException("not a JSON object or array: " + body));
        }
    }
}
