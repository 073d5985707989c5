/*
 * Keeps a running mean of a fixed-size window, updated in constant time per value.
 */
package com.beldevan.features;

/**
 * Feature class for getting the Mean from a set of values.
 */
public class MeanFeature implements Feature {

    private int curSize;

    private double mean;
    private double oldMean;

    @Override
    public void update(Double... values) {
        oldMean = mean;
        if (curSize < values[2]) {
            mean = mean + (values[1] - mean) / ++curSize;
        } else {
            // Window full: adding (new-old)/size, e.g. size 4, old 2, new 6 shifts the mean by 1.
            double change = (values[1] - values[0]) / values[2];
            mean = mean + change;
        }
    }

    @Override
    public double getValue() {
        return mean;
    }

    @Override
    public double getPrevValue() {
        return oldMean;
    }

}
