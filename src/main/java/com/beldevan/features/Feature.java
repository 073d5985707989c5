package com.beldevan.features;

/**
 * Feature class to be implemented as Types for the RunningWindow.
 */
public interface Feature {
    /**
     * Updates the feature with the values
     * [0] = oldest value being discarded, [1] = newest value,
     * [2] = size of the window.
     *
     * @param values the values used for the update
     */
    void update(Double... values);

    /**
     * Value after the most recent update.
     */
    double getValue();

    /**
     * Value before the most recent update.
     */
    double getPrevValue();
}
