package com.nornerex.accumetronome.sound;

import java.io.File;

/**
 * Abstract interface that all playback sound sources must implement. Each format source type must implement this
 * interface.
 *
 */
public interface SoundSource {
    /**
     * Returns all samples required to load a sound into the playback engine. Note that ALL audio sources are to be
     * converted to PCM16, and then the short[] samples provided for consistent data type. And the order of the
     * array is interleaved left/right channels in alternating entries.
     *
     * @return array of PCM16 encoded interleaved audio samples by shorts
     */
    short[] getSamples();

    /**
     * Returns a File that contains the data for the sound resource. This will be null for all types of sounds except
     * those in MP3 format.
     *
     * If the source is not a file, then return null.
     *
     * @return File that represents the data resource. For mp3 resources this will contain the converted wav data, but
     * for all other types it will not be set and getSamples() will needed to be used.
     */
    File getFile();
}
