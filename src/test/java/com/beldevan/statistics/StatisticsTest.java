/*
 * Builds a three-entry Statistics log and checks how time is credited to each movement, how
 * getInterval cuts out a span of entries, and that the log survives a round trip through a Parcel.
 * Each entry is credited the time up to the next entry, so the newest movement gets nothing until
 * another one follows.
 */
package com.beldevan.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.beldevan.Utilities.Movement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private static final long MINUTE = 60 * 1000;
	private Statistics stats;

	/** Minutes after a fixed instant. */
	private static Date at(int minutes) {
		// A fixed base keeps the dates independent of the clock, and multiplying by the long
		// MINUTE keeps the arithmetic in long.
		return new Date(1780000000000L + minutes * MINUTE);
	}

	@Before
	public void setUp() {
		stats = new Statistics();
		stats.addActivity(Movement.RESTING, at(0));
		stats.addActivity(Movement.WALKING, at(10));
		stats.addActivity(Movement.RUNNING, at(25));
	}

	private static void assertEntry(Movement movement, Date time, TimedActivity entry) {
		assertEquals(movement, entry.getActivity());
		assertEquals(time, entry.getTime());
	}

	@Test
	public void timeIsCreditedToTheMovementBeforeEachEntry() {
		String text = stats.toString();
		// RESTING runs from minute 0 to minute 10, and WALKING from 10 to 25.
		assertTrue(text, text.contains("RESTING=" + 10 * MINUTE));
		assertTrue(text, text.contains("WALKING=" + 15 * MINUTE));
		assertTrue(text, text.contains("RUNNING=0"));
	}

	@Test
	public void intervalBeginsWithTheMovementInForceAtItsStart() {
		// The movement in force at minute 5 is moved up to the interval start, and entries up to
		// the end at 30 follow.
		List<TimedActivity> inside = stats.getInterval(at(5), at(30));
		assertEquals(3, inside.size());
		assertEntry(Movement.RESTING, at(5), inside.get(0));
		assertEntry(Movement.WALKING, at(10), inside.get(1));
		assertEntry(Movement.RUNNING, at(25), inside.get(2));

		List<TimedActivity> fromBefore = stats.getInterval(at(-5), at(5));
		// No movement is in force before the first entry, so START_SERVICE stands at the start.
		assertEquals(2, fromBefore.size());
		assertEntry(Movement.START_SERVICE, at(-5), fromBefore.get(0));

		// With no entries inside, only the movement in force is returned.
		List<TimedActivity> noneInside = stats.getInterval(at(11), at(20));
		assertEquals(1, noneInside.size());
		assertEntry(Movement.WALKING, at(11), noneInside.get(0));

		// When every entry lies before the start, the sole entry is START_SERVICE at the start,
		// not the RUNNING from minute 25.
		List<TimedActivity> allBefore = stats.getInterval(at(40), at(50));
		assertEquals(1, allBefore.size());
		assertEntry(Movement.START_SERVICE, at(40), allBefore.get(0));

		List<TimedActivity> empty = new Statistics().getInterval(at(0), at(10));
		assertEquals(1, empty.size());
		assertEntry(Movement.START_SERVICE, at(0), empty.get(0));
	}

	@Test
	public void survivesAParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(stats, 0);
		// The position must be rewound before reading, or readParcelable would start past the
		// data.
		parcel.setDataPosition(0);
		Statistics read = parcel.readParcelable(Statistics.class.getClassLoader());
		parcel.recycle();

		// Matching toString output means the totals per movement survived, and the entry check
		// covers one time as well.
		assertEquals(stats.toString(), read.toString());
		assertEntry(Movement.RUNNING, at(25), read.getActivityList().get(2));
	}
}
