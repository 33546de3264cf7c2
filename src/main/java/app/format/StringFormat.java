package app.format;

/** Shared string helpers of the generated toString/hashCode code. */
public final class StringFormat {

    private StringFormat() {
    }

    /** Appends the last value and the closing suffix, and returns the built text. */
    public static String finish(String last, String suffix, StringBuilder sb) {
        sb.append(last);
        sb.append(suffix);
        return sb.toString();
    }

    /** One step of a field hash chain: adds the string's hash to acc, then multiplies by mult. */
    public static int addHash(int acc, int mult, String s) {
        return (acc + s.hashCode()) * mult;
    }
}
