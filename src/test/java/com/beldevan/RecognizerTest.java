/*
 * Drives Recognizer directly with hand-made variance features and records each movement it
 * reports. The tests pin down the band edges and the rule that a change needs six differing
 * readings in a row.
 */
package com.beldevan;

import static org.junit.Assert.assertEquals;

import com.beldevan.Utilities.Movement;
import com.beldevan.features.Feature;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RecognizerTest {
	private Recognizer recognizer;
	private List<Movement> changes;

	@Before
	public void setUp() {
		recognizer = new Recognizer();
		changes = new ArrayList<Movement>();
		recognizer.registerListener(new MovementEventListener() {
			@Override
			public void movementChanged(Movement state) {
				changes.add(state);
			}
		});
	}

	/** Gives the recognizer a variance, in the second slot as the window does. */
	private void variance(final double value, int times) {
		// Both values return the same number, so the recognizer sees value whichever one it reads.
		Feature feature = new Feature() {
			public void update(Double... values) {
			}

			public double getValue() {
				return value;
			}

			public double getPrevValue() {
				return value;
			}
		};
		for (int i = 0; i < times; i++) {
			// Slot 0 can be null because only the variance at index 1 is read here.
			recognizer.updateFeatures(new Feature[] {null, feature});
		}
	}

	private Movement last() {
		return changes.get(changes.size() - 1);
	}

	@Test
	public void varianceBandsAtTheirEdges() {
		// From these edges: below 6 is resting, 6 up to but not including 36 is walking, 36
		// through 90 is running, and above 90 is cheating.
		variance(6, 6);
		assertEquals(Movement.WALKING, last());
		variance(35.99, 6);
		assertEquals(1, changes.size());
		variance(36, 6);
		assertEquals(Movement.RUNNING, last());
		variance(90, 6);
		assertEquals(2, changes.size());
		variance(90.01, 6);
		assertEquals(Movement.CHEATING, last());
		variance(5.99, 6);
		assertEquals(Movement.RESTING, last());
	}

	@Test
	public void changesOnlyOnTheSixthDifferingReadingInARow() {
		// The 0 is in the resting band and breaks the run, so the count restarts. Then five 20s
		// plus a 50 make six, and the change takes the band of the last reading.
		variance(20, 5);
		variance(0, 1);
		variance(20, 5);
		assertEquals(0, changes.size());
		variance(50, 1);
		assertEquals(1, changes.size());
		assertEquals(Movement.RUNNING, last());
	}
}
