package com.nornerex.accumetronome.sound;

import android.content.res.AssetManager;
import android.util.Log;

import com.nornerex.accumetronome.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a sound resource in WAV format
 *
 */
public class WavSource implements SoundSource {
    private String assetPath;

    /**
     * Constructor that will provide a baseline sound resource in WAV format
     *
     * @param assetPath path/to/file.wav of the wav file in normal assets folder
     */
    WavSource(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Reads the whole stream and closes it, then returns the bytes after the "data" tag as 16-bit
     * samples. Returns null when no tag, a zero size, or a read failure occurs.
     */
    public static short[] parseWav(InputStream fis) {
        short[] returnBuffer = null;
        byte[] buffer = null;

        try {
            // Read TOTAL wav data into entire byte buffer
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int bytesRead = 0;
            // The loop stops on a read of 0 or -1.
            while ((bytesRead = fis.read(b)) > 0) {
                bos.write(b, 0, bytesRead);
            }
            buffer = bos.toByteArray();
            fis.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            int length = buffer.length > 100 ? 100 : buffer.length;
            int dataHere = -1;

            // Need to find WHERE is the "data" section. May not be exactly at byte 44 always.
            String subStr = new String(buffer, 0, length, "US-ASCII");
            dataHere = subStr.indexOf("data");
            if (dataHere != -1) {
                int dataLength = 0;

                // Calculate the length of the data section
                if (dataHere + 3 + 4 < 100) {
                    // The little-endian size is rebuilt most significant byte first, e.g. bytes 00
                    // 77 01 00 give "00017700" = 96000. Sizes of 2^31 or more fail to parse and
                    // end in the catch.
                    dataLength = Integer.valueOf(String.format("%02X", buffer[dataHere + 4 + 3]) +
                            String.format("%02X", buffer[dataHere + 4 + 2]) +
                            String.format("%02X", buffer[dataHere + 4 + 1]) +
                            String.format("%02X", buffer[dataHere + 4]), 16);
                }

                Log.d("GetWAVBuffer", "GetWAVBuffer: getWavBuffer: dataLength = " + dataLength);
                //If the file has a data section then try to compute the raw data
                if (dataLength != 0) {
                    // An odd trailing byte is dropped. If the stream is shorter than the declared
                    // size, the catch leaves the remaining entries as 0.
                    returnBuffer = new short[dataLength / 2];

                    // Fill the returnBuffer with the little-endian 16-bit samples of the raw data
                    for (int lcv = 0; lcv < dataLength / 2; lcv++) {
                        // The low byte is masked to stop sign extension. Adding the shifted high
                        // byte and casting to short restores the sign, e.g. 00 80 gives -32768.
                        returnBuffer[lcv] = (short) (buffer[dataHere + 8 + (lcv * 2)] & 0xff);
                        returnBuffer[lcv] += (short) ((buffer[dataHere + 8 + (lcv * 2) + 1] << 8) & 0xff00);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("GetWAVBuffer", "GetWAVBuffer: getWavBuffer exception: " + e);
        }

        return returnBuffer;
    }

    @Override
    public short[] getSamples() {
        short[] returnBuffer = null;
        AssetManager assetManager = AppContextHolder.getAppContext().getAssets();

        try {
            InputStream fis;
            fis = assetManager.open(this.assetPath);
            returnBuffer = parseWav(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return returnBuffer;
    }

    @Override
    public File getFile() {
        return null;
    }
}
