package it.sauronsoftware.jave;

/**
 * Stand-in for JAVE's encoding attributes (JAVE is not served): the container format of the
 * converted file and its audio attributes.
 */
public class EncodingAttributes {
    private String format;
    private AudioAttributes audioAttributes;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    String getFormat() {
        return format;
    }

    AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }
}
