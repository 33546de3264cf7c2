package app.support;

import org.json.JSONObject;

/** Shared helpers of the generated JSON-reading code. */
public final class StringFormat {

    private StringFormat() {
    }

    /** Reads a string field with its fallback; a null result fails with the given expression text. */
    public static String optString(JSONObject json, String key, String fallback, String expression) {
        String value = json.optString(key, fallback);
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
        return value;
    }
}
