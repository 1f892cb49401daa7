package com.nornerex.accumetronome;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the audio device: the native engine (libAccuMetronome, OpenSL ES on a phone) behind
 * MetroAudioManager's native methods, as a Robolectric shadow (robolectric.properties registers it).
 * It plays no sound. It keeps what it is given (clip, beats per bar, volume, stereo position and
 * the player's format) and, while playing with beat notification on, calls back notifyBeat once per
 * beat on the main looper: a beat lasts the clip's length divided by the beats per bar, at the
 * player's sample rate.
 */
@Implements(MetroAudioManager.class)
public class ShadowMetroAudioManager {
    private static final int CHANNELS = 2;

    @RealObject
    MetroAudioManager manager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable beatTick = this::tick;

    short[] clip = new short[0];
    int beats = 4;
    int volume = 100;
    int stereoPosition = 0;
    boolean engineCreated = false;
    int bitDepth = 16;
    int sampleRate = 48000;
    int bufferSize = 0;
    boolean playing = false;
    boolean notifyBeats = false;
    int beatCount = 0;

    @Implementation
    protected synchronized void setNativeBeat(int targetBeat) {
        beats = targetBeat;
    }

    @Implementation
    protected synchronized void setClip(short[] clipArray, int clipArraySize) {
        clip = Arrays.copyOf(clipArray, clipArraySize);
    }

    @Implementation
    protected synchronized void setStereoPosition(int position) {
        stereoPosition = position;
    }

    @Implementation
    protected synchronized void setNativeVolume(int volume) {
        this.volume = volume;
    }

    @Implementation
    protected synchronized void setNotifyBeatCount(boolean enabled) {
        notifyBeats = enabled;
        schedule();
    }

    @Implementation
    protected synchronized void setPlaying(boolean setPlay) {
        playing = setPlay;
        beatCount = 0;
        schedule();
    }

    @Implementation
    protected synchronized void createEngine() {
        engineCreated = true;
    }

    @Implementation
    protected synchronized void createBufferQueueAudioPlayer(int bitDepth, int sampleRate, int bufferSize) {
        this.bitDepth = bitDepth;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    /** Milliseconds of one beat of the clip; at least one. */
    synchronized long beatMillis() {
        long framesPerBeat = clip.length / CHANNELS / Math.max(beats, 1);
        return Math.max(1, framesPerBeat * 1000 / sampleRate);
    }

    private void schedule() {
        mainHandler.removeCallbacks(beatTick);
        if (playing && notifyBeats) {
            mainHandler.post(beatTick);
        }
    }

    private void tick() {
        int count;
        int noteCount;
        synchronized (this) {
            if (!playing || !notifyBeats) {
                return;
            }
            count = beatCount++;
            noteCount = count % Math.max(beats, 1);
        }
        manager.notifyBeat(count, noteCount);
        mainHandler.postDelayed(beatTick, beatMillis());
    }
}
