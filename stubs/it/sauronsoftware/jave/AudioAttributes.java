package it.sauronsoftware.jave;

/**
 * Stand-in for JAVE's audio attributes (JAVE is not served): the channel count and sampling rate
 * of the converted sound; null leaves the source's own.
 */
public class AudioAttributes {
    private Integer channels;
    private Integer samplingRate;

    public void setChannels(Integer channels) {
        this.channels = channels;
    }

    public void setSamplingRate(Integer samplingRate) {
        this.samplingRate = samplingRate;
    }

    Integer getChannels() {
        return channels;
    }

    Integer getSamplingRate() {
        return samplingRate;
    }
}
