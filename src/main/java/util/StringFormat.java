package util;

import org.json.JSONObject;

/** Small helpers the compiled code shares: hash steps and JSON string reads. */
public final class StringFormat {
    private StringFormat() {
    }

    /** One step of a data-class hash: (hash + value's hash) times the multiplier. */
    public static int combineHash(int hash, int multiplier, Object value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** The string at [key], or [fallback]; [call] names the call for a null check and is not used. */
    public static String requireOptString(JSONObject json, String key, String fallback, String call) {
        return json.optString(key, fallback);
    }

    /** The count followed by the text, e.g. 12 and " words" give "12 words". */
    public static String withCount(int count, String text) {
        return count + text;
    }
}
