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

    // register, field and wrap stand in for the FieldDescriptor building of ML Kit's proto encoders (SchemaDepth*):
    // the field names were lost, so they keep only the properties and tags.

    /** One property of a field descriptor: the annotation type and its value (withProperty). */
    public static java.util.Map<Class<?>, Object> field(Class<?> type, Object value) {
        return java.util.Collections.singletonMap(type, value);
    }

    /** Pairs a descriptor's properties with the field's tag. */
    public static java.util.Map.Entry<Integer, Object> wrap(Object properties, int tag) {
        return new java.util.AbstractMap.SimpleImmutableEntry<>(tag, properties);
    }

    /** The finished descriptor (build). */
    public static Object register(Object properties) {
        return properties;
    }
}
