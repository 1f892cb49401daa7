/*
 * Synthesizes a stereo sine tone as interleaved PCM16 samples, with the pitch read from the middle
 * underscore-separated part of the file name and the scale from SoundManager's bits per sample and
 * sample rate. It has no backing file, so getFile returns null.
 */
package com.nornerex.accumetronome.sound;

import android.util.Log;

import java.io.File;

/**
 * Represents a sound resource in SIN synthesized sound format
 *
 */
public class SinSource implements SoundSource {
    final String tag = "GetSinWaveBuffer";
    private String filePath = null;
    private double frequency = 0.0;
    private static double amplitude = 0.9;

    SinSource(String filePath) {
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
        Log.d(tag, "GetSinWaveBuffer: getSoundBuffer: mFilePath = " + this.filePath);

        // At 16 bits this is 65536 * 0.9 / 2 = 29491.2, the peak sample value.
        double dataValue = Math.pow(2, Integer.valueOf(SoundManager.getBitsPerSample())) * amplitude / 2.0;

        double sampleRate = Double.valueOf(SoundManager.getSampleRate());
        // A name with no known pitch leaves the frequency 0, and such a sound has no samples.
        if (this.frequency == 0) {
            return new short[0];
        }
        // Samples per cycle, truncated, e.g. 48000 / 440 = 109.
        int baseBufferSize = (int) (sampleRate / this.frequency);
        // At 440 Hz and 48000 Hz this gives 436 frames, so the buffer holds 872 shorts with left
        // and right alternating.
        int length = baseBufferSize * 4; // four cycles for duration
        short[] wavBuffer = new short[length * 2];

        for (int lcv = 0; lcv < wavBuffer.length / 2; lcv++) {

            // The angle restarts every baseBufferSize frames, so each cycle begins at zero; the
            // truncated cycle plays at 48000 / 109, about 440.4 Hz.
            double angle = (double) (lcv % baseBufferSize) / (double) baseBufferSize * (2.0 * Math.PI);
            double value = Math.sin(angle);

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
