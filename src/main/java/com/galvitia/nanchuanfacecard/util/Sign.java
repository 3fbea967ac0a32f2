package com.galvitia.nanchuanfacecard.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The request signature: the MD5 hex digest of the SignPut fragments, in the order the caller joined them.
 */
public class Sign {

	public static String sign(String content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
				// There are two lower-case hex digits per byte, so the result is always 32
				// characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** Signs every entry of params, in the map's order (a TreeMap's is by key). */
	public static String sign(Map<String, String> params) {
		// Each pair keeps its trailing &, even the last, e.g. {a=1, b=2} → "a=1&b=2&".
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			content.append(SignPut.put(param.getKey(), param.getValue()));
		}
		return sign(content.toString());
	}
}
