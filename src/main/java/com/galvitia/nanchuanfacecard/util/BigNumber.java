package com.galvitia.nanchuanfacecard.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigNumber {

	/** a × b as plain decimal text with exactly two decimals, e.g. 12.5 × 1 → "12.50". */
	public static String mulByTwoBit(double a, double b) {
		// The doubles go through their decimal text, so 1.005 × 1 rounds half up to "1.01".
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
