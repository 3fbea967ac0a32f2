package com.galvitia.nanchuanfacecard.util;

/**
 * The answer of the Alipay pay call: "resultStatus={9000};result={...};memo={...}".
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// This keeps the text between the first { and last } of that part, so
				// "resultStatus={9000}" gives "9000". The status stays null when the part is
				// absent.
				resultStatus = part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
			}
		}
	}

	/** "9000" paid, "8000" being confirmed, "4000" failed, "6001" cancelled. */
	public String getResultStatus() {
		return resultStatus;
	}
}
