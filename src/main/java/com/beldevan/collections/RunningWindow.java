package com.beldevan.collections;

import com.beldevan.dsp.DSP;
import com.beldevan.features.Feature;

/**
 * The buffer for storing sensor values.
 * <p/>
 * A buffer of predetermined time period which manages the values read from the sensor. The buffer
 * handles the DSP and the feature calculations.
 */
public class RunningWindow {

    // The buffer that stores the sensor readings
    private CircularFifoBuffer<Double> buffer;

    // Array for holding features
    private Feature[] features;
    // Array for hold DSP types
    private DSP[] dsp;

    /**
     * Constrcutor for RunningWindow.
     *
     * @param sampleRate the rate at which every value is sampled at
     * @param duration   the length of the Buffer
     */
    public RunningWindow(final int sampleRate, final int duration) {
        // Capacity is duration divided by the milliseconds per sample. For example, rate 50 and
        // duration 2000 give 2000 / 20 = 100 slots. A rate above 1000 makes the divisor 0.
        buffer = new CircularFifoBuffer<Double>(duration / (1000 / sampleRate));
    }

    /**
     * Adds features to be used to evaluate, continuously, the input signal.
     *
     * @param features the features to be added.
     */
    public void addFeatures(Feature... features) {
        // Replaces any earlier features. They are updated in the order given, so a MeanFeature
        // must come before a VarianceFeature that reads it.
        this.features = features;
    }

    /**
     * Adds DSPs to be used to pre-process the input signal data.
     *
     * @param dsp the DSP to be added.
     */
    public void addDSP(DSP... dsp) {
        this.dsp = dsp;
    }

    /**
     * Adds a sensor value to the Buffer.
     *
     * @param value the value of the sensor reading.
     */
    public void add(double value) {
        Double oldVal = buffer.addVal(value);
        // Before the buffer wraps, nothing is evicted, so 0.0 is passed. Features ignore the old
        // value while they are still filling.
        if (oldVal == null) {
            oldVal = 0.0;
        }

        updateFeatures(oldVal, value);
    }

    private void doDSP() {
    }

    /**
     * Update all features with the new sensor value.
     *
     * @param oldVal        The oldest value to be discarded.
     * @param newVal        The new value to be added.
     */
    public void updateFeatures(double oldVal, double newVal) {
        // Features must be set before the first add.
        for (Feature feature : features) {
            feature.update(oldVal, newVal, (double) buffer.size());
        }
    }

    /**
     * Gets the Features that are currently updated.
     *
     * @return array of features
     */
    public Feature[] getFeatures() {
        return features;
    }

}
