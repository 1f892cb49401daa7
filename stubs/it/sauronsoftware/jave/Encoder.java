package it.sauronsoftware.jave;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JAVE's Encoder (JAVE is not served). The conversion is handed on to the machine's
 * ffmpeg (Debian's package): the source file is converted to the target in the requested format,
 * channel count and sampling rate. ffmpeg's messages are read through RBufferedReader; when ffmpeg
 * cannot be run or fails, the last of them comes back in an EncoderException.
 */
public class Encoder {
    private static final String FFMPEG = "ffmpeg";

    public void encode(File source, File target, EncodingAttributes attributes) throws EncoderException {
        List<String> command = new ArrayList<String>();
        command.add(FFMPEG);
        command.add("-y");
        command.add("-i");
        command.add(source.getAbsolutePath());
        // no metadata chunk before the samples: readers look for the data chunk near the start
        command.add("-map_metadata");
        command.add("-1");
        command.add("-bitexact");
        AudioAttributes audio = attributes.getAudioAttributes();
        if (audio != null && audio.getChannels() != null) {
            command.add("-ac");
            command.add(String.valueOf(audio.getChannels()));
        }
        if (audio != null && audio.getSamplingRate() != null) {
            command.add("-ar");
            command.add(String.valueOf(audio.getSamplingRate()));
        }
        if (attributes.getFormat() != null) {
            command.add("-f");
            command.add(attributes.getFormat());
        }
        command.add(target.getAbsolutePath());

        int exitCode;
        String lastMessage = "";
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            RBufferedReader reader = new RBufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.trim().isEmpty()) {
                        lastMessage = line.trim();
                    }
                }
            } finally {
                reader.close();
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            throw new EncoderException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new EncoderException(e);
        }
        if (exitCode != 0) {
            throw new EncoderException(lastMessage);
        }
    }
}
