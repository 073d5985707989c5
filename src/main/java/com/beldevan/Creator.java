package com.beldevan;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Creator which creates and sets up the core logic components. Namely the
 * SensorManger, Accelerometer, Recognizer and AccellerometerListener.
 */
public class Creator {

	// Used for storing the reference to the SensorManager
	private SensorManager sensorManager;

	// Used for storing the reference to the Accelerometer
	private Sensor accelerometer;

	// Used for storing the right rate at which to provide sensor feedback
	private int sensorRate = SensorManager.SENSOR_DELAY_GAME;

	// Used for storing the reference to the Recognizer
	private Recognizer recognizer;

	// Used for storing the reference to the AccelerometerListener
	private AccelerometerListener listener;

	/**
	 * Constructor for Creator
	 * 
	 * @param sensorManager
	 *            the SensorManager
	 */
	public Creator(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
		this.accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		recognizer = new Recognizer();
		listener = new AccelerometerListener(recognizer);
		// Sensing starts in the constructor, before any movement listener is registered.
		setUp();
	}

	/**
	 * Sets up the Sensing, using the Accelerometer as Sensor.
	 * 
	 * @return true if the setup was successful, false otherwise
	 */
	public boolean setUp() {
		// Returns false if the listener could not be registered, for example when no accelerometer
		// exists. SENSOR_DELAY_GAME is only a rate hint.
		return sensorManager.registerListener(listener, accelerometer,
				sensorRate);
	}
	
	/**
	 * Registers a listener for movement change.
	 * @param movementListener the listener
	 */
	public void registerListener(MovementEventListener movementListener){
		// Listeners are added to the recognizer and are never removed.
		recognizer.registerListener(movementListener);
	}

	/**
	 * Unregisters the accelerometer listener and stops the sensing.
	 */
	public void stopSensing() {
		// Unregisters the listener from every sensor it was registered for.
		sensorManager.unregisterListener(listener);
	}

}
