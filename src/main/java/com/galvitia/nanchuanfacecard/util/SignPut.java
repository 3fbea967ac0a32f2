package com.galvitia.nanchuanfacecard.util;

/**
 * One "key=value&" fragment of the text that Sign digests; a null value counts as blank.
 */
public class SignPut {

	public static String put(String key, String value) {
		// For example, put("appid", "x") gives "appid=x&". The key and value are not encoded.
		return key + "=" + (value == null ? "" : value) + "&";
	}
}
