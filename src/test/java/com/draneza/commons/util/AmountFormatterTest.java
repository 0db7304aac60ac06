/*
 * Checks how AmountFormatter converts between decimal amounts and fixed-width digit strings with
 * an implied decimal point: padding, splitting and formatting them.
 */
package com.draneza.commons.util;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;

import org.junit.Test;

/** Amounts travel to and from the servers as fixed-width digit strings. */
public class AmountFormatterTest {

	@Test
	public void padAmountGivesTenIntegerAndSixFractionDigits() {
		// 1234.5 becomes 0000001234 joined with 500000.
		assertEquals("0000001234500000", AmountFormatter.padAmount("1234.5"));
	}

	@Test
	public void insertDecimalPointDropsLeadingZeros() {
		// The expected values fit a point placed after the first six characters, with leading
		// integer zeros then dropped down to a single zero before the point.
		assertEquals("123.45", AmountFormatter.insertDecimalPoint("00012345", 6));
		assertEquals("0.45", AmountFormatter.insertDecimalPoint("00000045", 6));
	}

	@Test
	public void padDecimalDigitsFillsBothSides() {
		// The integer part is padded to 4 digits on the left and the fraction to 2 digits on the
		// right.
		assertEquals("001250", AmountFormatter.padDecimalDigits("12.5", 4, 2));
		assertEquals("001200", AmountFormatter.padDecimalDigits("12", 4, 2));
	}

	@Test
	public void stripTrailingZerosKeepsOnlyTheDigitsThatCount() {
		// The string splits into 4 integer and 4 fraction digits, and zeros are removed from both
		// outer ends.
		assertEquals("12.5", AmountFormatter.stripTrailingZeros("00125000", 4, 4));
		assertEquals("12", AmountFormatter.stripTrailingZeros("00120000", 4, 4));
	}

	@Test
	public void formatWithDecimalPointAppliesTheFormat() {
		// 0123450 read with five integer digits is 1234.50 before formatting. Empty input stays
		// empty.
		assertEquals("1,234.50", AmountFormatter.formatWithDecimalPoint("0123450", 5, new DecimalFormat("#,##0.00")));
		assertEquals("", AmountFormatter.formatWithDecimalPoint("", 5, new DecimalFormat("#,##0.00")));
	}
}
