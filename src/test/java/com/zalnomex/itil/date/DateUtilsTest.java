/*
 * Checks date parsing and formatting, working time between two moments, week and day lists, month
 * bounds, and building dates from parts.
 */
package com.zalnomex.itil.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

	/**
	 * Turns dates into yyyy-MM-dd text so whole lists compare with assertEquals.
	 */
	private static List<String> days(List<Date> dates) {
		return dates.stream().map(DateUtils::formatDate).collect(Collectors.toList());
	}

	@Test
	void parseAndFormatRoundTrip() {
		assertEquals("2024-02-29 13:45:10", DateUtils.formatDateTime(DateUtils.parseDateTime("2024-02-29 13:45:10")));
		assertEquals("2024-02-29", DateUtils.formatDate(DateUtils.parseDate("2024-02-29")));
		assertEquals("29/02/2024", DateUtils.format(DateUtils.parse("2024.02.29", "yyyy.MM.dd"), "dd/MM/yyyy"));
		assertNull(DateUtils.parseDate("not a date"));
	}

	/**
	 * The result is in seconds, with each whole working day counting 86400.
	 */
	@Test
	void workdaysCountWorkingSeconds() {
		// The worked example: Monday 09:00 to the Wednesday nine days later is 7 working days.
		assertEquals(7 * 86400, DateUtils.getWorkdays(DateUtils.parseDateTime("2024-01-01 09:00:00"),
				DateUtils.parseDateTime("2024-01-10 09:00:00")));
		// Ending on Saturday counts up to Friday 23:59:59.
		assertEquals(4 * 86400 + 15 * 3600 - 1, DateUtils.getWorkdays(DateUtils.parseDateTime("2024-01-01 09:00:00"),
				DateUtils.parseDateTime("2024-01-06 12:00:00")));
	}

	@Test
	void weekFromFixedDate() {
		List<String> week = List.of("2024-01-08", "2024-01-09", "2024-01-10", "2024-01-11", "2024-01-12", "2024-01-13", "2024-01-14");
		// 2024-01-10 is a Wednesday and 2024-01-14 a Sunday. Both give Monday 8 to Sunday 14, so
		// the week runs Monday to Sunday.
		assertEquals(week, days(DateUtils.getWeek(DateUtils.parseDate("2024-01-10"), 1)));
		assertEquals(week, days(DateUtils.getWeek(DateUtils.parseDate("2024-01-14"), 1)));
		// A negative count walks backwards, starting with the given day.
		assertEquals(List.of("2024-01-14", "2024-01-13"), days(DateUtils.getDates(DateUtils.parseDate("2024-01-14"), -2)));
	}

	@Test
	void monthsAndCreatedDates() {
		assertEquals("2024-02-01", DateUtils.formatDate(DateUtils.getFirstDayOfMonth("2024-02")));
		assertEquals("2024-02-29", DateUtils.formatDate(DateUtils.getLastDayOfMonth("2024-02")));
		// A one-digit month is accepted, and 2023 is not a leap year, so February ends on the
		// 28th.
		assertEquals("2023-02-28", DateUtils.formatDate(DateUtils.getLastDayOfMonth("2023-2")));
		// The two-digit year 24 becomes 2024.
		assertEquals("2024-03-07", DateUtils.formatDate(DateUtils.createDate("24", "3", "7")));
		assertEquals("2024-03-07 08:30:00", DateUtils.formatDateTime(DateUtils.createTime("2024-03-07 08:30:00")));
		assertNull(DateUtils.createTime("2024-03-07 08:30"));
		// 2024-01-30 plus 3 days crosses into February, giving 2024-02-02, which is rewritten as
		// 20240202.
		assertEquals("20240202", DateUtils.getSpecifyDateFormat("2024-01-30", 3, "yyyy-MM-dd", "yyyyMMdd"));
	}
}
