/*
 * Turns each accelerometer reading into its magnitude, pushes it into a two-second RunningWindow
 * that tracks a mean and a variance, and hands the window's features to the Recognizer after every
 * single reading.
 */
package com.beldevan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.beldevan.collections.RunningWindow;
import com.beldevan.features.MeanFeature;
import com.beldevan.features.VarianceFeature;

/**
 * Listener for the accelerometer which feeds the magnitude of every reading to
 * a RunningWindow and hands its features on to the Recognizer.
 */
public class AccelerometerListener implements SensorEventListener {

	// Samples a second at SENSOR_DELAY_GAME, the rate that the Creator asks for
	private static final int SAMPLE_RATE = 50;

	// Length of the window in milliseconds
	private static final int DURATION = 2000;

	private Recognizer recognizer;

	private RunningWindow window;

	/**
	 * Constructor for AccelerometerListener
	 * 
	 * @param recognizer
	 *            the Recognizer to be given the features
	 */
	public AccelerometerListener(Recognizer recognizer) {
		this.recognizer = recognizer;
		// At 50 samples a second, 2000 ms holds about 100 readings.
		window = new RunningWindow(SAMPLE_RATE, DURATION);
		MeanFeature mean = new MeanFeature();
		// The mean comes first, since the variance reads it.
		window.addFeatures(mean, new VarianceFeature(mean));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The magnitude ignores direction, so how the phone is held does not matter; a still phone
		// reads about 9.81.
		window.add(Math.sqrt(x * x + y * y + z * z));
		// Features go out on every reading, not once per full window.
		recognizer.updateFeatures(window.getFeatures());
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
