/*
 * Holds the Movement values that are logged and broadcast, and a day-level date comparison used to
 * tell a stored log from today's.
 */
package com.beldevan;

import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

/**
 * Utilities shared by the service, the recognizer and the statistics.
 */
public class Utilities {

	/**
	 * The movement states of the user, and the marks that the service logs when
	 * it starts and stops.
	 */
	public enum Movement {
		RESTING, WALKING, RUNNING, CHEATING, START_SERVICE, STOP_SERVICE;

		/**
		 * Puts this movement into the intent as the extra "movement".
		 * 
		 * @param intent the intent to carry the movement
		 */
		public void attachTo(Intent intent) {
			// Enums are Serializable, so receivers read it back with
			// getSerializableExtra("movement").
			intent.putExtra("movement", this);
		}
	}

	/**
	 * Compares two dates by calendar day, in the default time zone.
	 * 
	 * @param first the first date
	 * @param second the second date
	 * @return 0 on the same day, negative when first lies on an earlier day,
	 *         positive when on a later one
	 */
	public static int compareDates(Date first, Date second) {
		Calendar one = Calendar.getInstance();
		one.setTime(first);
		Calendar two = Calendar.getInstance();
		two.setTime(second);
		// Years are compared first because DAY_OF_YEAR restarts each January: 31 December (365)
		// against 1 January (1) would otherwise come out positive.
		if (one.get(Calendar.YEAR) != two.get(Calendar.YEAR)) {
			return one.get(Calendar.YEAR) < two.get(Calendar.YEAR) ? -1 : 1;
		}
		// Within one year only the sign matters, e.g. day 64 against day 63 gives 1.
		return one.get(Calendar.DAY_OF_YEAR) - two.get(Calendar.DAY_OF_YEAR);
	}
}
