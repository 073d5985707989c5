package com.beldevan;

import com.beldevan.Utilities.Movement;

/**
 * Interface for receiving notification about the event of the users movement
 * state changing.
 */
public interface MovementEventListener {

	/**
	 * Gives notification of the changing of the users movement state.
	 * 
	 * @param state
	 *            the new state as a Movement.
	 */
	void movementChanged(Movement state);
}
