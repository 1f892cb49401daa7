/*
 * Turns an MP3 asset into PCM16 samples by way of a WAV cache file in the app's files directory.
 * getFile copies the asset to a temporary .mp3 file, encodes it to WAV with the JAVE Encoder,
 * deletes the temporary copy and keeps the .wav. getSamples then reads that .wav through
 * WavSource.parseWav. A cached non-empty .wav is reused on later calls without re-encoding, and an
 * empty one is deleted so the next call tries the whole conversion again.
 */
package com.nornerex.accumetronome.sound;

import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;

import it.sauronsoftware.jave.AudioAttributes;
import it.sauronsoftware.jave.Encoder;
import it.sauronsoftware.jave.EncoderException;
import it.sauronsoftware.jave.EncodingAttributes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents a sound resource in MP3 format, includes logic to convert to WAV format for playback engine
 *
 */
public class Mp3Source implements SoundSource {
    final String tag = "GetMP3Buffer";
    private String filePath = null;
    /**
     * File name without extension but with its leading slash, e.g. "Sound/Set/click_A1_2.mp3"
     * gives "/click_A1_2"; it names both the cached .wav and the temporary .mp3.
     */
    private String fileBase = null;

    Mp3Source(String filePath) {
        if (filePath != null) {
            this.filePath = filePath;
            fileBase = filePath.substring(filePath.lastIndexOf("/"), filePath.lastIndexOf("."));
        }
    }

    @Override
    public short[] getSamples() {
        // Stays null when no usable WAV cache can be produced, so callers get null rather than an
        // empty array.
        short[] returnBuffer = null;
        Log.d(tag, "GetMP3Buffer: getSoundBuffer: mFilePath = " + this.filePath);

        File target = getFile();
        if (target==null) {
            Log.d(tag, "GetMP3Buffer: getSoundBuffer: target == null");
        } else {
            try {
                Log.d(tag, "GetMP3Buffer: getSoundBuffer: FileInputStream");
                FileInputStream fis = new FileInputStream(target);
                Log.d(tag, "GetMP3Buffer: getSoundBuffer: GetBuffer");
                // parseWav reads the whole stream and closes it after a full read.
                returnBuffer = WavSource.parseWav(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return returnBuffer;
    }

    @Override
    public File getFile() {
        File target = null;
        Log.d(tag, "GetMP3Buffer: prepareCacheSound: mFilePath = " + this.filePath);

        target = new File(AppContextHolder.getAppContext().getFilesDir().getPath() + "/" + this.fileBase + ".wav");
        if (!target.exists()) {
            try {
                Log.d(tag, "GetMP3Buffer: prepareCacheSound: target file does not exist, create.");
                // The empty file created here is what the encoder later writes into; if encoding
                // fails it stays empty and is removed by the zero-length check below.
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File source = new File(AppContextHolder.getAppContext().getFilesDir().getPath() + "/" + this.fileBase + ".mp3");

            // copy the mp3 from the assets folder to the source file
            InputStream in = null;
            OutputStream out = null;

            try {
                in = AppContextHolder.getAppContext().getAssets().open(this.filePath);
                out = new FileOutputStream(source);

                // Copies in 8 KiB chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[8*1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.d(tag, "GetMP3Buffer: prepareCacheSound: source.exists = " + source.exists());
            Encoder encoder = new Encoder();
            AudioAttributes audioAttributes = new AudioAttributes();
            // Output format is fixed at 2 channels and 48000 Hz here and is not taken from
            // SoundManager's sample rate setting.
            audioAttributes.setChannels(2);
            audioAttributes.setSamplingRate(48000);
            EncodingAttributes encodingAttributes = new EncodingAttributes();
            encodingAttributes.setFormat("wav");
            encodingAttributes.setAudioAttributes(audioAttributes);

            // A failed encode is retried once; a second failure is only printed, and the length
            // check below decides the result.
            try {
                encoder.encode(source, target, encodingAttributes);
            } catch (EncoderException ee) {
                ee.printStackTrace();
                Log.d(tag, "GetMP3Buffer: getSoundBuffer: Encode error, try again");
                try {
                    encoder.encode(source, target, encodingAttributes);
                } catch (EncoderException ee2) {
                    ee2.printStackTrace();
                }
            }

            // The temporary MP3 copy is removed whether or not encoding succeeded; only the .wav
            // stays cached.
            if (source.exists()) {
                Log.d(tag, "GetMP3Buffer: getSoundBuffer: source file exists, delete it.");
                source.delete();
            }

        } else {
            Log.d(tag, "GetMP3Buffer: getSoundBuffer: target file exists");
        }

        // A zero-length target means conversion produced nothing, so it is deleted and null is
        // returned, which also keeps a failed attempt from being cached.
        if (target.length() == 0) {
            Log.d(tag, "GetMP3Buffer: getSoundBuffer: target file has no data, delete it.");
            target.delete();
            target = null;
        }

        return target;
    }
}
