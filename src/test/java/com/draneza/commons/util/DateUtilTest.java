/*
 * Checks DateUtil's date comparison and its arithmetic on compact yyyyMMdd date strings.
 */
package com.draneza.commons.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void compareDatesReadsCompactAndDashedForms() {
		// Results are -1, 0 or 1, for compact and dashed input alike.
		assertEquals(-1, DateUtil.compareDates("20240131", "20240201"));
		assertEquals(0, DateUtil.compareDates("2024-02-01", "2024-02-01"));
		assertEquals(1, DateUtil.compareDates("2024-12-01", "2024-02-01"));
	}

	@Test
	public void addDaysCompactRollsOverMonthsAndYears() {
		// The expected results fit the three numbers being years, months and days. A leap day
		// rolls into the next month, and an added month crosses a year end.
		assertEquals("20240301", DateUtil.addDaysCompact("20240229", 0, 0, 1));
		assertEquals("20250131", DateUtil.addDaysCompact("20241231", 0, 1, 0));
	}
}
