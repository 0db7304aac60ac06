/*
 * Formats the current local date and time as year/month/day hour:minute:second, and pads any field
 * below ten with a leading zero.
 */
package com.draneza.eronghui.util;

import java.util.Calendar;

public class DateUtils {
	
	 public static String getCurrentDateTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		String currentYear = toSafeString(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 1 is added; a MONTH value of 2 therefore prints as 03.
		String currentMonth = toSafeString(c.get(Calendar.MONTH) + 1);
		String currentDay = toSafeString(c.get(Calendar.DATE));
		if (currentYear.length() == 1)
			currentYear = "0" + currentYear;
		if (currentMonth.length() == 1)
			currentMonth = "0" + currentMonth;
		if (currentDay.length() == 1)
			currentDay = "0" + currentDay;
		String currentHour = toSafeString(c.get(Calendar.HOUR_OF_DAY));
		String currentMinutes = toSafeString(c.get(Calendar.MINUTE));
		String currentSeconds = toSafeString(c.get(Calendar.SECOND));
		// HOUR_OF_DAY is the 0–23 clock, so 9 in the evening prints as 21 and 5 in the morning as
		// 05.
		if (currentHour.length() == 1)
			currentHour = "0" + currentHour;
		if (currentMinutes.length() == 1)
			currentMinutes = "0" + currentMinutes;
		if (currentSeconds.length() == 1)
			currentSeconds = "0" + currentSeconds;
		return currentYear + "/" + currentMonth + "/" + currentDay + " "
				+ currentHour + ":" + currentMinutes + ":" + currentSeconds;
	}

	/**
	 * String.valueOf does not throw for an Object, so the catch is never entered; a null argument
	 * yields the text "null".
	 */
	public static String toSafeString(Object obj) {
		String val = "";
		try {
			val = String.valueOf(obj);
		} catch (Exception e) {

		}
		return val;
	}

	
}
