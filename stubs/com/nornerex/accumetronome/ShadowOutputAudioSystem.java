package com.nornerex.accumetronome;

import android.media.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;

/**
 * Stand-in for the audio device's output properties, as a Robolectric shadow of AudioSystem
 * (robolectric.properties registers it): AudioManager.getProperty gives the primary output's
 * sample rate and frames per buffer from here, where Robolectric alone has none.
 */
@Implements(value = AudioSystem.class, isInAndroidSdk = false)
public class ShadowOutputAudioSystem extends ShadowAudioSystem {
    static final int OUTPUT_SAMPLE_RATE = 48000;
    static final int OUTPUT_FRAMES_PER_BUFFER = 192;

    @Implementation
    protected static int getPrimaryOutputSamplingRate() {
        return OUTPUT_SAMPLE_RATE;
    }

    @Implementation
    protected static int getPrimaryOutputFrameCount() {
        return OUTPUT_FRAMES_PER_BUFFER;
    }
}
