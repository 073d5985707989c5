package com.beldevan;

import com.beldevan.Utilities.Movement;
import com.beldevan.features.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognizer for determining users movement state from features.
 */
public class Recognizer {

	// Current Movement state
	private Movement currentMovement;

	/**
	 * Counts consecutive readings whose movement differs from currentMovement.
	 */
	private int changeCounter;

	// The list of listeners to be notified of movement changes.
	private List<MovementEventListener> listeners;

	/**
	 * Constructor for Recognizer
	 */
	public Recognizer() {
		changeCounter = 0;
		currentMovement = Movement.RESTING;
		listeners = new ArrayList<MovementEventListener>();
	}

	/**
	 * Updates the recognizers view of the features and makes determine the
	 * movement state from them.
	 * 
	 * @param features the features, mean first and variance second
	 */
	public void updateFeatures(Feature[] features) {
		// The caller must pass at least two features: index 0 is the mean and index 1 is the
		// variance. Only the variance is used.
		Feature variance = features[1];

		Movement movement = determineMovement(variance.getValue());
		if (!movement.equals(currentMovement)) {
			changeCounter++;
			// A change takes effect on the 6th consecutive differing reading, and any agreeing
			// reading resets the count. The differing readings need not agree with each other; the
			// 6th one wins. For example, WALKING five times and then RUNNING switches to RUNNING.
			if (changeCounter > 5) {
				changeCounter = 0;
				currentMovement = movement;
				notifyListeners();
			}
		} else {
			changeCounter = 0;
		}
	}

	/**
	 * Determines the movement state from the variance value.
	 * 
	 * @param var the variance
	 * 
	 * @return the movement state
	 */
	private Movement determineMovement(double var) {
		Movement movement;
		// The variance bands are: under 6 is RESTING, 6 to under 36 is WALKING, 36 to 90 is
		// RUNNING, and above 90 is CHEATING. For example, 50 gives RUNNING.
		if (var < 6) {
			movement = Movement.RESTING;
		} else if (var < 36) {
			movement = Movement.WALKING;
		} else if(var > 90) {
			movement = Movement.CHEATING;
		} else {
			movement = Movement.RUNNING;
		}
		return movement;
	}

	/**
	 * Registers a listener for movement.
	 * 
	 * @param listener
	 *            the movement listener
	 */
	public void registerListener(MovementEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Notifies all the listeners of the change in movement.
	 */
	public void notifyListeners() {
		// Listeners are called synchronously on the caller's thread, in registration order.
		for (MovementEventListener listener : listeners) {
			listener.movementChanged(currentMovement);
		}
	}

}
