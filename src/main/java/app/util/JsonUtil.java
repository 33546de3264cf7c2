package app.util;

import org.json.JSONObject;

/** JSON reads the compiled code shares. */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The string at [key], or [fallback]; [call] names the call for a null check and is not used. */
    public static String optString(JSONObject json, String key, String fallback, String call) {
        return json.optString(key, fallback);
    }
}
