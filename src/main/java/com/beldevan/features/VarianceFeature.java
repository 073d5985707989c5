/*
 * Tracks the variance of the same window as a MeanFeature by keeping the mean of squares and
 * subtracting the squared mean.
 */
package com.beldevan.features;

/**
 * Class for getting the variance from a set of values.
 */
public class VarianceFeature implements Feature {

    private int curSize;

    private MeanFeature mean;

    private double powerSumAvg;

    private double variance;
    private double oldVariance;

    /**
     * Constructor for VarianceFeature
     *
     * @param mean an instance of the MeanFeature class.
     */
    public VarianceFeature(MeanFeature mean) {
        // Variance reads this mean's value as it stands, so the mean needs the same sample first.
        this.mean = mean;
        powerSumAvg = 0.0;
        variance = 0.0;
    }

    @Override
    public void update(Double... values) {
        oldVariance = variance;

        double oldVal = values[0];
        double newVal = values[1];

        if (curSize < values[2]) {
            // Until the window fills, the mean of squares grows incrementally with curSize as the
            // count.
            powerSumAvg += ((newVal * newVal) - powerSumAvg) / ++curSize;
            updateVariance();
        } else {
            double squareChange = newVal * newVal - (oldVal * oldVal);
            powerSumAvg = powerSumAvg + squareChange / values[2];
            updateVariance();
        }
    }

    /**
     * Update variance value.
     */
    public void updateVariance() {
        double curMean = mean.getValue();
        // E(x²) minus mean², e.g. squares averaging 10 with mean 3 gives variance 1.
        variance = powerSumAvg - (curMean * curMean);
    }

    @Override
    public double getValue() {
        return variance;
    }

    @Override
    public double getPrevValue() {
        return oldVariance;
    }
}
