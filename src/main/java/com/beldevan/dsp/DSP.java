package com.beldevan.dsp;

/**
 * DSP - Digital Signal Processing class.
 */
public class DSP {
}
