package com.baidu.trackutils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Parses the trace service's JSON text into a model; bad JSON gives null.
 */
public class GsonService {

	public static <T> T parseJson(String json, Class<T> type) {
		try {
			// Only JsonParseException is caught; it also covers JsonSyntaxException for malformed
			// text.
			return new Gson().fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
