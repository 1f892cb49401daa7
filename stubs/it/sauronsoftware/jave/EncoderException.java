package it.sauronsoftware.jave;

/**
 * Stand-in for JAVE's encoder failure (JAVE is not served): the conversion could not be made.
 */
public class EncoderException extends Exception {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(Throwable cause) {
        super(cause);
    }
}
