package app.util;

/** Shared arithmetic helpers of the generated equals/hashCode code. */
public final class BoolUtils {

    private BoolUtils() {
    }

    /** One step of a field hash chain: adds v to acc, then multiplies by mult. */
    public static int addHash(int v, int acc, int mult) {
        return (acc + v) * mult;
    }
}
