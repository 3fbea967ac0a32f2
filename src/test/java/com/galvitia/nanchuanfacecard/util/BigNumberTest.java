/*
 * Checks that BigNumber.mulByTwoBit returns the product as text with exactly two decimals. 0.1
 * times 3 gives "0.30", not the long double sum, and the test expects 1234567.885 to round up to
 * .89.
 */
package com.galvitia.nanchuanfacecard.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BigNumberTest {

    @Test
    public void productHasExactlyTwoDecimalsAndParsesBack() {
        assertEquals("12.50", BigNumber.mulByTwoBit(12.5, 1));
        assertEquals("0.30", BigNumber.mulByTwoBit(0.1, 3));
        assertEquals("1234567.89", BigNumber.mulByTwoBit(1234567.885, 1.0));
        assertEquals(37.5, Double.valueOf(BigNumber.mulByTwoBit(12.5, 3)), 0);
    }
}
