/*
 * Synthesizes a stereo square wave as interleaved PCM16 samples, with the pitch read from the
 * middle underscore-separated part of the file name and the level scaled from SoundManager's bits
 * per sample and sample rate. With no backing file, getFile returns null.
 */
package com.nornerex.accumetronome.sound;

import android.util.Log;

import java.io.File;

/**
 * Represents a sound resource in SQUARE format
 *
 */
public class SquareSource implements SoundSource {
    final String tag = "GetSquareWaveBuffer";
    private String filePath = null;
    private double frequency = 0.0;
    private static double amplitude = 0.8;

    SquareSource(String filePath) {
        if (filePath != null) {
            this.filePath = filePath;

            // substring to remove folder path
            String name = filePath.substring(filePath.lastIndexOf("/"), filePath.lastIndexOf("."));
            String parts[] = name.split("_");
            if (parts.length == 3) {
                String note = parts[1];
                try {
                    Pitch pitch = Pitch.valueOf(note);
                    frequency = pitch.getFrequency();
                } catch (Exception e) {
                    frequency = 0;
                }
            }
        }
    }

    @Override
    public short[] getSamples() {
        Log.d(tag, "GetSquareWaveBuffer: getSoundBuffer: mFilePath = " + this.filePath);

        // With amplitude 0.8 at 16 bits this is 65536 * 0.8 / 2 = 26214.4.
        double dataValue = Math.pow(2, Integer.valueOf(SoundManager.getBitsPerSample())) * amplitude / 2.0;

        double sampleRate = Double.valueOf(SoundManager.getSampleRate());
        // A name with no known pitch leaves the frequency 0, and such a sound has no samples.
        if (this.frequency == 0) {
            return new short[0];
        }
        // Samples per cycle, truncated, e.g. 48000 / 440 = 109.
        int baseBufferSize = (int) (sampleRate / this.frequency);
        // At 440 Hz and 48000 Hz this gives 327 frames, or 654 interleaved shorts.
        int length = baseBufferSize * 3; // three cycles for duration
        short[] wavBuffer = new short[length * 2];

        for (int lcv = 0; lcv < wavBuffer.length / 2; lcv++) {

            double value = 0;
            // Uses integer half of the cycle: with 109 frames per cycle, frames 0 to 53 are high
            // and 54 to 108 are low, so the low half is one frame longer.
            if (lcv % baseBufferSize < (baseBufferSize / 2)) {
                value = 1;
            } else {
                value = -1;
            }

            wavBuffer[lcv * 2] = (short) (value * dataValue);
            wavBuffer[lcv * 2 + 1] = (short) (value * dataValue);

        }

        return wavBuffer;
    }

    @Override
    public File getFile() {
        return null;
    }
}
