/*
 * Converts dates between Date objects and string layouts and compares or offsets them. The layouts
 * are compact yyyyMMdd, yyyy-MM-dd, HHmmss, HH:mm:ss and a Chinese year-month-day form. Every
 * method creates a fresh SimpleDateFormat, so calls share no formatter state and use the default
 * time zone and lenient parsing. Some helpers swallow parse failures and return "", while others
 * throw ParseException, so callers must check which contract applies. resolveScheduledDate chains
 * todayCompact, weekdayIndex, addDaysCompact and normalizeDateString to find the next matching
 * weekday.
 */
package com.draneza.commons.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 日期处理工具
 *
 *
 */
public class DateUtil {

	// 获取当前年
	public static int currentYear() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		return Integer.parseInt(format.format(new Date(System.currentTimeMillis())));
	}

	// 判断两个日期的年月日是否相等
	public static Boolean isSameDay(Date date1, Date date2) {
		// Compares year, month and day through the deprecated Date getters, which use the default
		// time zone. Times of day are ignored, and a null argument throws NullPointerException.
		if ((date1.getYear() == date2.getYear()) && (date1.getMonth() == date2.getMonth())
				&& (date1.getDate() == date2.getDate())) {
			return true;
		} else {
			return false;
		}
	}

	// 双位数字格式化
	public static String formatTwoDigits(int i) {
		// Pads to at least two digits: 5 gives "05", while 123 stays "123".
		DecimalFormat twoDigits = new DecimalFormat("00");
		return twoDigits.format(i);
	}

	// 字符串转化
			public static String toStringSafe(Object object) {
				// EMPTY is declared below, but it is a compile-time constant, so it already holds
				// its value here. Null input gives "".
				String s = EMPTY;
				try {
					if (object != null) {
						s = String.valueOf(object);
					}
				} catch (Exception ex) {
				}
				return s;
			}
		private static final String EMPTY = "";

	// 将字符串型的日期用指定的格式进行格式化
	public static String formatCompactDate(Object seq, String dateformat) {
		SimpleDateFormat format = null;
		String sltdte = toStringSafe(seq);
		String str = "";
		try {
			String dte = sltdte;
			// A six-character yyyyMM value gets "01" appended so it parses as the first day of
			// that month. Any failure yields "" because the exception is swallowed; this includes
			// null input, which toStringSafe turns into "".
			if (sltdte.length() == 6) {
				dte += "01";
			}
			format = new SimpleDateFormat("yyyyMMdd");
			Date date = format.parse(dte);
			format = new SimpleDateFormat(dateformat);
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	// 在紧凑型日期上增加指定的年、月、日
	public static String addDaysCompact(String date, int years, int months, int days) {
		return addDateOffset(date, "yyyyMMdd", years, months, days);
	}


		// 超过最大长度时截断并追加后缀
		public static String truncateWithSuffix(String content, int maxLength, String suffix) {
			// The result is at most maxLength plus the suffix length. Content that is shorter or
			// equal is returned as is.
			if (content.length() > maxLength) {
				String s = content.substring(0, maxLength);
				content = s + suffix;
			}
			return content;
		}

	// 实现在指定的日期上增加指定的年、月、日
	public static String addDateOffset(String date, String format, int years, int month, int days) {
		String dt = EMPTY;
		try {
			Date dtv = new Date();
			SimpleDateFormat formater = new SimpleDateFormat(format);
			Calendar gc = Calendar.getInstance();
			// Parses with the same pattern used to format the result, so input and output share
			// one layout.
			gc.setTime(formater.parse(date));
			// Years, then months, then days are added in that order. A month step that lands past
			// the end of a shorter month is clamped to that month's last day before the days are
			// added.
			gc.add(Calendar.YEAR, years);
			gc.add(Calendar.MONTH, month);
			gc.add(Calendar.DAY_OF_MONTH, days);
			dtv = gc.getTime();
			dt = formater.format(dtv);
		} catch (Exception ex) {
			// On a parse failure, the stack trace is printed and "" is returned.
			ex.printStackTrace();
		}
		return dt;

	}

	// 对于惯用中文日期格式的用户，使用这个实现
	public static String formatChineseDate(Date d) {
		// Formats year, month and day with Chinese unit characters, the same layout that
		// parseChineseDate reads.
		String strf = "yyyy年MM月dd日";
		DateFormat df = new SimpleDateFormat(strf);
		return df.format(d);
	}

	// 对于惯用中文日期格式的用户，使用这个实现
	public static Date parseChineseDate(String d) throws ParseException {
		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		return df.parse(d);
	}
	// 判断前一个日期是否早于后一个日期
		public static boolean isEarlierDate(String date1, String date2) throws ParseException {

			boolean isEarlier = false;
			Date dt1 = parseCompactDate(date1);
			Date dt2 = parseCompactDate(date2);
			// Equal dates give false. Both strings must be compact yyyyMMdd, or ParseException is
			// thrown.
			isEarlier = dt1.before(dt2);
			return isEarlier;
		}

	// 检查日期与系统当前日期是否有七天的间隔
	public static boolean isWithinSevenDays(String date, String nowDate, SimpleDateFormat simpleDateFormat)
			throws ParseException {

		long from = simpleDateFormat.parse(date).getTime();
		long to = simpleDateFormat.parse(nowDate).getTime();
		// Counts whole hours from nowDate to date, truncated toward zero. The check passes when
		// date is up to seven days and 23 hours after nowDate, or less than an hour before it. For
		// example, three days later gives hour 72, day 3, left 0 and true, while five hours
		// earlier gives left -5 and false.
		long hour = ((from - to) / 1000 / 60 / 60);
		long day = (hour / 24);
		long left = (hour % 24);
		if (day <= 7 && day >= 0 && left >= 0) {
			return true;
		} else {
			return false;
		}

	}

	// 判断两个日期相差的天数是否超出范围
	public static boolean isOutsideDayRange(Date start, Date end, long range) {
		// Counts whole days truncated toward zero, so an end twelve hours before start counts as 0
		// days and stays within range. With range 30, a 31-day span returns true.
		long daysFromEditToDelete = (end.getTime() - start.getTime()) / (24l * 60l * 60l * 1000l);
		return daysFromEditToDelete > range || daysFromEditToDelete < 0;
	}

		/**
		 * Inclusive at both ends by calendar day: a target on the same day as begin or end counts
		 * even if its time of day lies outside them. Null arguments throw.
		 */
		public static boolean betweenDates(Date begin, Date end, Date target) {
			boolean betweenDates = false;

			if (isSameDay(target, begin) || target.after(begin)) {
				if (isSameDay(target, end) || target.before(end)) {
					betweenDates = true;
				} else {
					betweenDates = false;
				}
			} else {
				betweenDates = false;
			}
			return betweenDates;
		}
		// 下一年
		@SuppressWarnings("deprecation")
		public static int nextYear() {
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			Date now = new Date(System.currentTimeMillis());
			// The deprecated setYear moves the current moment one year ahead, and then only the
			// year is formatted.
			now.setYear(now.getYear() + 1);

			return Integer.parseInt(format.format(now));
		}

	// 用来比较两个时间的大小，支持紧凑型与常规格式型。
	@SuppressWarnings("deprecation")
	public static int compareDates(String date, String currentDate) {

		Date date1, date2;
		int yearone, monthone, dayone, yeartwo, monthtwo, daytwo, result;
		String yearone1, monthone1, dayone1, yeartwo1, monthtwo1, daytwo1;
		// When both strings are longer than eight characters, they are read as separated
		// yyyy-MM-dd. Otherwise both are read at compact yyyyMMdd offsets.
		if (date.length() > 8 && currentDate.length() > 8) {
			yearone1 = date.substring(0, 4) + "";
			monthone1 = date.substring(5, 7) + "";
			dayone1 = date.substring(8, 10) + "";
			yeartwo1 = currentDate.substring(0, 4) + "";
			monthtwo1 = currentDate.substring(5, 7) + "";
			daytwo1 = currentDate.substring(8, 10) + "";
		} else {
			yearone1 = date.substring(0, 4) + "";
			monthone1 = date.substring(4, 6) + "";
			dayone1 = date.substring(6, 8) + "";
			yeartwo1 = currentDate.substring(0, 4) + "";
			monthtwo1 = currentDate.substring(4, 6) + "";
			daytwo1 = currentDate.substring(6, 8) + "";
		}
		yearone = Integer.parseInt(yearone1);
		monthone = Integer.parseInt(monthone1);
		dayone = Integer.parseInt(dayone1);
		yeartwo = Integer.parseInt(yeartwo1);
		monthtwo = Integer.parseInt(monthtwo1);
		daytwo = Integer.parseInt(daytwo1);

		// The deprecated constructor takes the year as an offset from 1900. Both dates are built
		// the same way, so their relative order is unaffected.
		date1 = new Date(yearone, monthone - 1, dayone);
		date2 = new Date(yeartwo, monthtwo - 1, daytwo);
		if (date1.before(date2)) {
			result = -1;
		} else if (date1.equals(date2)) {
			result = 0;
		} else if (date1.after(date2)) {
			result = 1;
		} else {
			result = -2;
		}

		return result;
	}

	// 时间字符串的格式化
	public static String formatTime(Object seq, String timeformat) {
		SimpleDateFormat format = null;
		String sltdte = toStringSafe(seq);
		String str = "";
		try {
			// Input must be HHmmss; any failure yields "" instead of throwing.
			format = new SimpleDateFormat("HHmmss");
			Date date = format.parse(sltdte);
			format = new SimpleDateFormat(timeformat);
			str = format.format(date);
		} catch (Exception e) {
		}
		return str;
	}

	// 通用，使得时间的字符串转化为可读的类型字符串
	public static String normalizeTime(String date) throws ParseException {
		// Turns HHmmss into HH:mm:ss, for example "093015" into "09:30:15". Bad input throws
		// ParseException.
		Date d = DateUtil.parseTime(date);
		date = DateUtil.formatTimeOfDay(d);
		return date;
	}

	// 格式化为正式型的年月日
	public static String formatIsoDate(Date d) {
		String strf = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(strf);
		return df.format(d);
	}

	// 格式化为正式型的今日
	public static String today() {
		Date d = new Date();
		String strf = "yyyy-MM-dd";
		SimpleDateFormat f = new SimpleDateFormat(strf);
		return f.format(d);
	}

	// 正式格式化,注意boc的时间字符串可能是紧凑型，也可能是正式型
	public static String normalizeDateString(String stringdate) throws ParseException {
		Date d = null;
		// Null or empty input gives "". Input of up to eight characters is treated as compact and
		// converted to yyyy-MM-dd. Anything longer is returned unchecked.
		if (stringdate == null || stringdate.equals(EMPTY))
			return EMPTY;
		if (stringdate.length() <= 8) {
			d = DateUtil.parseCompactDate(stringdate);
			return DateUtil.formatIsoDate(d);
		} else {
			return stringdate;

		}
	}
	
	// 格式化时分秒
	public static String formatTimeOfDay(Date d) {
		String strf = "HH:mm:ss";
		DateFormat df = new SimpleDateFormat(strf);
		return df.format(d);
	}

	// 格式化为紧凑型的今日
	public static String todayCompact() {
		Date d = new Date();
		String strf = "yyyyMMdd";
		SimpleDateFormat f = new SimpleDateFormat(strf);
		return f.format(d);
	}

	// 紧凑型的年月日
	public static String formatCompactDate(Date d) {
		String strf = "yyyyMMdd";
		DateFormat df = new SimpleDateFormat(strf);
		return df.format(d);
	}

	// 正式型的年月日
	public static Date parseIsoDate(String d) throws ParseException {
		String strf = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(strf);
		return df.parse(d);
	}

	// 紧凑型到正式型的年月日
	public static String compactToIsoDate(String d) throws ParseException {
		Date dt = parseCompactDate(d);
		return formatIsoDate(dt);
	}

	// 根据日期来得到星期几的中文显示
	public static String weekdayName(Date d) {
		String[] daysOfweek = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		int weekIndex;
		// A null date falls back to the current time. DAY_OF_WEEK runs from 1 for Sunday to 7 for
		// Saturday, so subtracting one gives indices 0 to 6 into the names.
		Calendar c = Calendar.getInstance();
		if (d != null)
			c.setTime(d);
		weekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekIndex < 0)
			weekIndex = 0;
		return daysOfweek[weekIndex];
	}

	// 根据日期来得到星期几的序号（0 为星期日）
	public static int weekdayIndex(Date d) {
		String[] daysOfweek = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		int weekIndex;
		Calendar c = Calendar.getInstance();
		if (d != null)
			c.setTime(d);
		// Uses the same mapping as weekdayName, returning 0 for Sunday through 6 for Saturday.
		weekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekIndex < 0)
			weekIndex = 0;

		return weekIndex;
	}

	// 紧凑型的日期
	public static Date parseCompactDate(String d) throws ParseException {
		String strf = "yyyyMMdd";
		DateFormat df = new SimpleDateFormat(strf);
		// Parsing is lenient by default, so an out-of-range month or day rolls into the next month
		// or year rather than failing.
		return df.parse(d);

	}

	// 时分秒格式
	public static Date parseTime(String d) throws ParseException {
		String strf = "HHmmss";
		DateFormat df = new SimpleDateFormat(strf);
		return df.parse(d);
	}

	/**
	 * Returns, as yyyy-MM-dd, the next date strictly after today whose weekday matches the code,
	 * where "01" to "05" stand for Monday to Friday. Any other code gives "". Each branch's offset
	 * equals ((code - weekdayIndex + 6) mod 7) + 1. For example, on Wednesday (3), code "02" gives
	 * (2 - 3 + 6) mod 7 + 1 = 6. The same weekday gives 7, never 0.
	 */
	public static String resolveScheduledDate(String weekdayCode) {
		String date = "";
		String today = DateUtil.todayCompact();
		Date today2 = new Date();
		int weekdayIndex = DateUtil.weekdayIndex(today2);
		// 如果是周日
		if (weekdayIndex == 0) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 1));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 2));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 3));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 4));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 5));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 如果是周一
		else if (weekdayIndex == 1) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 7));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 1));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 2));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 3));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 4));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 如果是周二
		else if (weekdayIndex == 2) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 6));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 7));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 1));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 2));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 3));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 如果是周三
		else if (weekdayIndex == 3) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 5));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 6));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 7));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 1));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 2));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 如果是周四
		else if (weekdayIndex == 4) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 4));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 5));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 6));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 7));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 1));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 如果是周五
		else if (weekdayIndex == 5) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 3));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 4));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 5));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 6));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 7));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// 如果是周六
		else if (weekdayIndex == 6) {
			try {
				if ("01".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 2));
				} else if ("02".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 3));
				} else if ("03".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 4));
				} else if ("04".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 5));
				} else if ("05".equals(weekdayCode)) {
					date = DateUtil.normalizeDateString(DateUtil.addDaysCompact(today, 0, 0, 6));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
}
