/*
 * Note names mapped to frequencies in Hz, read by the synthesized sources through valueOf.
 */
package com.nornerex.accumetronome.sound;

/**
 * Enum representing pitches with frequencies in Hz
 *
 */
public enum Pitch {
    C1(261.626),
    D1(293.665),
    E1(329.628),
    F1(349.228),
    G1(391.995),
    /**
     * Each number step doubles the frequency: A1 440, A2 880, A3 1760 Hz.
     */
    A1(440.0),
    B1(493.883),
    C2(523.251),
    D2(587.330),
    E2(659.255),
    F2(698.456),
    G2(783.991),
    A2(880.0),
    B2(987.767),
    C3(1046.5),
    D3(1174.66),
    E3(1318.51),
    F3(1396.91),
    G3(1567.98),
    A3(1760.0),
    B3(1975.53);
    private double frequency;

    Pitch(double frequency) {
        this.frequency = frequency;
    }

    public double getFrequency() {
        return frequency;
    }
}
