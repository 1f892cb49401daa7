/*
 * Holds one note type's playback settings (sound, volume, shift, pan and offset) and persists most
 * of them in the app's main shared preferences. Construction loads the stored values at once,
 * picking the stored sound by key or else the note type's default sound, and prepares it.
 * getSamples then chooses between the sound's source samples and its override samples.
 */
package com.nornerex.accumetronome.note;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;
import com.nornerex.accumetronome.sound.Sound;
import com.nornerex.accumetronome.sound.SoundManager;

public class Note {

    private final String TAG = "Note";

    private NoteType noteType;
    private Sound sound = null;
    /**
     * Starts false and is neither loaded nor saved, so a new Note plays the source samples until
     * setSoundEnabled(true) is called.
     */
    private boolean soundEnabled = false;
    private int volume = 100;
    private int shift = 0;
    private int pan = 0;
    /**
     * Kept only in memory; save and load leave it out.
     */
    private int offset = 0;

    public Note(NoteType noteType) {
        super();
        Log.d(TAG, "Note: noteTag = " + noteType);
        this.noteType = noteType;
        load();
    }

    Sound getSound() {
        return sound;
    }

    void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    /**
     * Stores the sound as given without preparing it, unlike assignSound. A null clears the note's
     * sound.
     */
    void setSound(Sound sound) {
        if(sound != null) {
            this.sound = sound;
        }
        else {
            this.sound = null;
        }
    }

    void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The override is prepared only when usesOverride() holds. During construction soundEnabled is
     * still false, so only the source is prepared then.
     */
    void assignSound(Sound sound) {
        if(sound != null) {
            this.sound = sound;
            if(usesOverride()) {
                this.sound.prepareSource();
                this.sound.prepareOverride();
            }
            else {
                this.sound.prepareSource();
            }
        }
        else {
            this.sound = null;
        }
    }

    short[] getSamples() {
        short[] samples;
        if (usesOverride()) {
            samples = sound.getOverrideSamples();
        }
        else {
            samples = sound.getSamples();
        }
        // A sound with no samples yields an empty array, so callers can read the length without a
        // null check.
        if(samples == null) {
            samples = new short[0];
        }
        return samples;
    }

    void setShift(int shift) {
        this.shift = shift;
    }

    void setPan(int pan) {
        this.pan = pan;
    }

    boolean usesOverride() {
        return this.soundEnabled && this.sound.getOverridePath() != null;
    }

    /**
     * Returns 0 when no sound is assigned; otherwise the sound's accent value.
     */
    int getSoundAccent() {
        int len = 0;
        if(sound != null) {
            len = sound.getAccent();
        }
        return len;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    int getVolume() {
        return this.volume;
    }

    int getShift() {
        return this.shift;
    }

    int getPan() {
        return this.pan;
    }

    int getOffset() {
        return this.offset;
    }

    /**
     * Keys are the note type's string plus a suffix. For example, a type printing as NOTE_1_8
     * writes NOTE_1_8_VOLUME. commit writes synchronously before returning.
     */
    void save() {
        SharedPreferences prefs = AppContextHolder.getAppContext().getSharedPreferences("com.nornerex.accumetronome.MAIN_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The sound is stored by its note key so that load can find it again through
        // getSoundByKey.
        editor.putString(noteType.toString() + "_SOUND_NAME", sound.getNoteKey());
        editor.putInt(noteType.toString() + "_VOLUME", this.volume);
        editor.putInt(noteType.toString() + "_SHIFT", this.shift);
        editor.putInt(noteType.toString() + "_PAN", this.pan);
        editor.commit();
    }

    void load() {
        SharedPreferences prefs = AppContextHolder.getAppContext().getSharedPreferences("com.nornerex.accumetronome.MAIN_PREFERENCE", Context.MODE_PRIVATE);

        // Missing keys fall back to volume 100, shift 0 and pan 0, matching the field defaults.
        this.volume = prefs.getInt(noteType.toString() + "_VOLUME", 100);
        this.shift = prefs.getInt(noteType.toString() + "_SHIFT", 0);
        this.pan = prefs.getInt(noteType.toString() + "_PAN", 0);
        final String noteSoundName = prefs.getString(noteType.toString() + "_SOUND_NAME", null);
        // With no stored key, the note type's own default sound is used. Either way, assignSound
        // prepares it.
        if(noteSoundName != null) {
            assignSound(SoundManager.getInstance().getSoundByKey(noteSoundName));
        }
        else {
            assignSound(SoundManager.getInstance().getSound(this.noteType));
        }
    }
}
