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

    // register, attach and withIndex stand in for the FieldDescriptor building of ML Kit's proto encoders (ChainRegistrar*):
    // the field names were lost, so they keep only the properties and tags.

    /** One property of a field descriptor: the annotation type and its value (withProperty). */
    public static java.util.Map<Class<?>, Object> attach(Class<?> type, Object value) {
        return java.util.Collections.singletonMap(type, value);
    }

    /** Pairs a descriptor's properties with the field's tag. */
    public static java.util.Map.Entry<Integer, Object> withIndex(Object properties, int tag) {
        return new java.util.AbstractMap.SimpleImmutableEntry<>(tag, properties);
    }

    /** The finished descriptor (build). */
    public static Object register(Object properties) {
        return properties;
    }
}
