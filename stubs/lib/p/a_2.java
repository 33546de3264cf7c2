// Stand-in: shrunk helper (obfuscated p.a_2) whose g builds the failure of ML Kit's proto encoders (*StepThrower).
package p;

/** Helpers of the shrunk code that no served library offers under a known name. */
public final class a_2 {

    private a_2() {
    }

    /** The error for a value the encoder was never meant to receive. */
    public static RuntimeException g(Object value) {
        return new IllegalArgumentException("Unexpected value: " + value);
    }
}
