package com.galvitia.nanchuanfacecard.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {

	/** The day of a time in seconds, as the label before its "HH:mm": "今天 ", "明天 ", "昨天 " or "MM月dd日 ". */
	public static String getTimeStr(Long seconds) {
		Calendar day = Calendar.getInstance();
		// The input is seconds since the epoch; a null Long throws when unboxed.
		day.setTimeInMillis(seconds * 1000);
		Calendar today = Calendar.getInstance();
		// This is the number of days between the calendar dates, e.g. tomorrow 08:00 against today
		// 23:00 → 1.
		int days = (int) ((noon(day) - noon(today)) / (24 * 3600 * 1000L));
		switch (days) {
			case 0:
				return "今天 ";
			case 1:
				return "明天 ";
			case -1:
				return "昨天 ";
			default:
				return new SimpleDateFormat("MM月dd日 ", Locale.CHINA).format(day.getTime());
		}
	}

	private static long noon(Calendar time) {
		Calendar day = (Calendar) time.clone();
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}
