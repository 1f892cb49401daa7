package com.nornerex.accumetronome.sound;

import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;

/**
 * Each playable sound
 *
 */
public class Sound implements Comparable<Sound> {
    final String tag = "Sound";

    private SoundSource source;
    private SoundSource overrideSource;
    private String filePath;
    private String fileName;
    private String displayName;
    private String noteKey;
    private String overridePath = null;
    private String overrideName = null;
    private int accent = 1;

    /**
     * Constructor for creating a sound object.
     *
     * @param name       name of the sound
     * @param filePath   path to the file resource
     */
    public Sound(String name, String filePath) {

        overrideSource = null;
        this.filePath = filePath;
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        // select the SoundSource based on extension
        switch (fileName.substring(fileName.lastIndexOf("."))) {
            case ".wav":
                source = new WavSource(filePath);
                break;
            case ".mp3":
                source = new Mp3Source(filePath);
                break;
            case ".sin":
                source = new SinSource(filePath);
                break;
            case ".saw":
                source = new SawSource(filePath);
                break;
            case ".sqa":
                source = new SquareSource(filePath);
                break;
            default:
                source = new WavSource(filePath);
                break;
        }

        // parse the file name and pull out the needed data
        String partsName = fileName.substring(0, fileName.indexOf("."));
        String[] parts = partsName.split("_");
        if (parts != null && parts.length == 3) {
            this.noteKey = parts[1];
            this.accent = Integer.parseInt(parts[2]);
        }

        // look up the friendly name in the string table
        try {
            this.displayName = AppContextHolder.getAppContext().getResources().getString(SoundNameMap.getResourceId(this.noteKey));
        } catch (Exception e) {
            Log.d(tag, "Sound: get name exception = " + e);
            this.displayName = fileName;
        }
    }


    /*
    * Compare by the filename without the path
    */
    public int compareNames(Sound o) {
        return this.fileName.compareTo(o.getFileName());
    }

    /*
    * Get the filename of the file without the path
    */
    public String getFileName() {
        return fileName;
    }

    /**
     * Picks the override's source by extension, as the constructor does.
     */
    public void setOverride(String name, String filePath) {
        this.overrideName = name;
        this.overridePath = filePath;

        switch (filePath.substring(filePath.lastIndexOf("."))) {
            case ".wav":
                overrideSource = new WavSource(filePath);
                break;
            case ".mp3":
                overrideSource = new Mp3Source(filePath);
                break;
            case ".sin":
                overrideSource = new SinSource(filePath);
                break;
            case ".saw":
                overrideSource = new SawSource(filePath);
                break;
            case ".sqa":
                overrideSource = new SquareSource(filePath);
                break;
            default:
                overrideSource = new WavSource(filePath);
                break;
        }
    }

    /*
    * Returns note name key parsed from the file name
    */
    public String getNoteKey() {
        return this.noteKey;
    }

    /*
    * Returns the friendly name of the sound
    */
    public String getDisplayName() {
        return this.displayName;
    }

    /*
     * Compare by the filename without the path
     */
    @Override
    public int compareTo(Sound o) {
        return compareNames(o);
    }

    /*
    * returns the accent value parsed from the sound file name
    */
    public int getAccent() {
        return this.accent;
    }

    /*
    * Returns the sound samples in PCM16 format with left/right channels interleaved
    */
    public short[] getSamples() {
        // Gives an empty array when there is no source. The source itself can still return null.
        return source == null ? new short[0] : source.getSamples();
    }

    /*
    * Returns the sound samples in PCM16 format with left/right channels interleaved for override sound
    */
    public short[] getOverrideSamples() {
        return overrideSource == null ? new short[0] : overrideSource.getSamples();
    }

    /**
     * Called only for the side effect of getFile: Mp3Source converts and caches its WAV, while
     * other sources do nothing.
     */
    public void prepareSource() {
        if (source != null) {
            source.getFile();
        }
    }

    public void prepareOverride() {
        if (overrideSource != null) {
            overrideSource.getFile();
        }
    }

    public String getOverridePath() {
        return overridePath;
    }
}
