// Stand-in: the shrunk failure of ML Kit's proto encoders (ChainRegistrar*), whose encoded types never exist in the app.
package app.common;

/** Builds the exception an encoder throws for the value it was handed. */
public final class BoolUtils {

    private BoolUtils() {
    }

    /** The error for a value the encoder was never meant to receive. */
    public static RuntimeException errorFor(Object value) {
        return new IllegalArgumentException("Unexpected value: " + value);
    }
}
