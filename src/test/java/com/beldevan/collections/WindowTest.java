/*
 * Checks that CircularFifoBuffer evicts the oldest value and orders it two ways, and that a
 * RunningWindow's mean and variance always describe only the latest readings it can hold.
 */
package com.beldevan.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldevan.features.Feature;
import com.beldevan.features.MeanFeature;
import com.beldevan.features.VarianceFeature;

import org.junit.Test;

import java.util.Arrays;

public class WindowTest {

	@Test
	public void bufferKeepsTheOrderAcrossAWrap() {
		CircularFifoBuffer<Integer> buffer = new CircularFifoBuffer<Integer>(3);
		assertNull(buffer.addVal(1));
		buffer.addVal(2);
		// Before the buffer fills, free slots show as null at the front of the oldest-first list.
		assertEquals(Arrays.asList(null, 1, 2), buffer.get());
		buffer.addVal(3);
		// addVal returns the value it evicts, or null while a slot was still free.
		assertEquals(Integer.valueOf(1), buffer.addVal(4));
		assertEquals(Arrays.asList(2, 3, 4), buffer.get());
		// get(i) counts back from the newest value.
		assertEquals(Integer.valueOf(4), buffer.get(0));
		assertEquals(Integer.valueOf(3), buffer.get(1));
		assertEquals(Integer.valueOf(2), buffer.get(2));
	}

	@Test
	public void featuresFollowTheLastValues() {
		// 50 samples a second over 80 ms: four slots
		RunningWindow window = new RunningWindow(50, 80);
		MeanFeature mean = new MeanFeature();
		window.addFeatures(mean, new VarianceFeature(mean));
		double[] values = {2, 4, 9, 1, 7, 3, 8};
		for (int n = 0; n < values.length; n++) {
			window.add(values[n]);
			// After all seven values the window holds 1, 7, 3, 8, so the mean is 4.75 and the
			// variance is 30.75 − 22.5625 = 8.1875.
			double[] last = Arrays.copyOfRange(values, Math.max(0, n - 3), n + 1);
			double sum = 0, squares = 0;
			for (double v : last) {
				sum += v;
				squares += v * v;
			}
			double expectedMean = sum / last.length;
			Feature[] features = window.getFeatures();
			assertEquals(expectedMean, features[0].getValue(), 1e-9);
			// This is the population variance, which divides by n and not by n−1.
			assertEquals(squares / last.length - expectedMean * expectedMean, features[1].getValue(), 1e-9);
		}
	}
}
