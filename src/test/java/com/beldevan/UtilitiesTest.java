/*
 * Checks compareDates on dates built in the default time zone, the same zone compareDates uses:
 * the same day at different hours, a pair either side of midnight, and a pair either side of New
 * Year.
 */
package com.beldevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UtilitiesTest {

	private static Date at(int year, int month, int day, int hour, int minute) {
		// Months are zero-based, so callers pass Calendar constants.
		return new GregorianCalendar(year, month, day, hour, minute).getTime();
	}

	@Test
	public void compareDatesGoesByCalendarDay() {
		assertEquals(0, Utilities.compareDates(at(2026, Calendar.MARCH, 4, 1, 0), at(2026, Calendar.MARCH, 4, 23, 0)));

		Date beforeMidnight = at(2026, Calendar.MARCH, 4, 23, 59);
		Date afterMidnight = at(2026, Calendar.MARCH, 5, 0, 1);
		assertTrue(Utilities.compareDates(beforeMidnight, afterMidnight) < 0);
		assertTrue(Utilities.compareDates(afterMidnight, beforeMidnight) > 0);

		Date newYearsEve = at(2026, Calendar.DECEMBER, 31, 12, 0);
		Date newYearsDay = at(2027, Calendar.JANUARY, 1, 12, 0);
		// This case relies on the year check, since day 365 against day 1 alone would give the
		// wrong sign.
		assertTrue(Utilities.compareDates(newYearsEve, newYearsDay) < 0);
		assertTrue(Utilities.compareDates(newYearsDay, newYearsEve) > 0);
	}
}
