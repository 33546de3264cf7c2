package app.util;

/** Small helpers the compiled code shares: string concatenations. */
public final class StringFormat {
    private StringFormat() {
    }

    /** The text followed by the number, e.g. "http_" and 500 give "http_500". */
    public static String concat(String text, int number) {
        return text + number;
    }

    /** Appends both texts to the builder and returns its whole text, e.g. "Delete " + "Ann" + "?". */
    public static String appendTo(String first, String second, StringBuilder sb) {
        return sb.append(first).append(second).toString();
    }
}
