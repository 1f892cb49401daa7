/*
 * Holds the app's sound sets in one eagerly created singleton and answers lookups of sounds by set
 * and by note or name. init must run first: it turns each folder under the assets' Sound directory
 * into a SoundSet and sorts the list. setSoundSet picks the current set by suffix and caches its
 * fade-out, and getSound and getSoundByKey look in that set. Lookups fall back to the set's first
 * sound, and an unknown set yields null. The static sample rate and bit depth strings are read by
 * the synthesized sources.
 */
package com.nornerex.accumetronome.sound;

import android.content.res.AssetManager;
import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;
import com.nornerex.accumetronome.note.NoteType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Sound set and sound manager, used to control the behavior of the currently loaded set of sounds, as well as default
 * sound set behaviors.
 *
 */
public class SoundManager {
    private static SoundManager instance = new SoundManager();
    /**
     * Parsed by the tone sources each time they build samples, so a change affects only later
     * getSamples calls.
     */
    static String sampleRate = "48000";
    static String bitsPerSample = "16";

    private ArrayList soundSets;
    String soundSetName;
    int fadeOut;

    private SoundManager() {
        this.soundSets = new ArrayList();
        this.soundSetName = "";
        this.fadeOut = 10;
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public static String getSampleRate() {
        return sampleRate;
    }

    public static String getBitsPerSample() {
        return bitsPerSample;
    }

    public static void setSampleRate(String sr) {
        Log.d("SoundManager", "SoundManager: setSampleRate = " + sr);
        sampleRate = sr;
    }

    public static void setBitsPerSample(String bits) {
        Log.d("SoundManager", "SoundManager: setBitsPerSample = " + bits);
        bitsPerSample = bits;
    }

    public Sound getSound(NoteType key) {
        return getSoundForSet(this.soundSetName, key);
    }

    public Sound getSoundForSet(String set, NoteType key) {
        Sound returnSound = null;

        SoundSet soundSet = findSoundSet(set);
        if (soundSet != null) {
            returnSound = soundSet.getDefaultSound(key);
            if (returnSound != null) {
                return returnSound;
            }
        }

        // Falls back to the set's first sound when the set has none for this note, and to null
        // when the set is unknown.
        return getDefaultSound(set);
    }

    public Sound getSoundByName(String set, String name) {
        Sound returnSound = null;
        // A null name means the set's default sound, the same fallback used when the name is not
        // found.
        if (name == null) {
            returnSound = getDefaultSound(set);
        } else {
            SoundSet soundSet = findSoundSet(set);
            if (soundSet != null) {
                returnSound = soundSet.getSoundByName(name);
                if (returnSound != null) {
                    return returnSound;
                }
            }
            returnSound = getDefaultSound(set);
        }

        return returnSound;
    }

    public void setSoundSet(String name) {
        this.soundSetName = name;
        // The fade-out value comes from the set's getFadeOut(), or 10 when no set matches.
        this.fadeOut = getSoundSetFadeOut(this.soundSetName);
    }

    public SoundSet findSoundSet(String name) {
        Log.d("SoundManager", "SoundManager: getSoundSetBySoundSetName: soundSetName = " + name);
        // The match is case-insensitive against each set's suffix, and the first set in list order
        // wins; null or empty names match nothing.
        if (name == null || name.length() == 0) {
            return null;
        }

        for (Iterator iter = this.soundSets.iterator(); iter.hasNext(); ) {
            SoundSet ss = (SoundSet) iter.next();
            Log.d("SoundManager", "SoundManager: getSoundSetBySoundSetName: soundSet = " + ss.getSuffix());
            if (name.equalsIgnoreCase(ss.getSuffix())) {
                return ss;
            }
        }

        return null;
    }

    public void init() {
        Log.d("SoundManager", "SoundManager: SoundManager init");
        //get the apps asset manager
        AssetManager assetManager = AppContextHolder.getAppContext().getAssets();

        try {
            Log.d("SoundManager", "SoundManager: SoundManager init: mSampleRate = " + sampleRate);

            // get the list of folders in the Sound folder
            for (String soundSetName : assetManager.list("Sound")) {
                Log.d("SoundManager", "SoundManager: soundSetName = " + soundSetName);
                // create a new soundset from each folder
                SoundSet soundSet = new SoundSet("Sound/" + soundSetName);
                this.soundSets.add(soundSet);
            }

            // sort the sets
            Collections.sort(this.soundSets);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    int getSoundSetFadeOut(String name) {
        SoundSet soundSet = findSoundSet(name);
        // 10 matches the constructor's default when no set is found.
        return soundSet == null ? 10 : soundSet.getFadeOut();
    }

    public String getSoundSetName() {
        return this.soundSetName;
    }

    public int getFadeOut() {
        return this.fadeOut;
    }

    public String[] getSoundLabels(String set) {

        SoundSet ss = findSoundSet(set);
        return ss != null ? ss.getSoundLabels() : null;
    }

    public String[] getSoundSetNames() {
        ArrayList list = new ArrayList();

        for (Iterator iter = this.soundSets.iterator(); iter.hasNext(); ) {
            SoundSet ss = (SoundSet) iter.next();
            list.add(ss.getSuffix());
        }

        // Entries line up by index with getSoundSetLabels, as both walk the same list.
        return (String[]) list.toArray(new String[list.size()]);
    }

    public String[] getNoteNames(String set) {
        //Get the sound names for the given sound set
        SoundSet ss = findSoundSet(set);
        return ss != null ? ss.getSoundNames() : null;
    }

    public Sound getDefaultSound(String set) {
        SoundSet ss = findSoundSet(set);
        // The default is element 0 of the set's sounds.
        return ss != null ? ss.getSounds()[0] : null;
    }

    public String[] getSoundSetLabels() {
        ArrayList list = new ArrayList();

        for (Iterator iter = this.soundSets.iterator(); iter.hasNext(); ) {
            SoundSet ss = (SoundSet) iter.next();
            list.add(ss.getDisplayName());
        }

        return (String[]) list.toArray(new String[list.size()]);
    }

    public Sound getSoundByKey(String key) {
        return getSoundByName(this.soundSetName, key);
    }

}
