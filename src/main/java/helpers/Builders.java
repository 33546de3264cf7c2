package helpers;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

/**
 * Shared helpers of the shrunk code (others add their own members). finish, bind and withIndex stand in
 * for the FieldDescriptor building of ML Kit's proto encoders (ChainBinder*, SingleRegistrar*): the field
 * names were lost, so they keep only the properties and tags.
 */
public final class Builders {

    private Builders() {
    }

    /** One property of a field descriptor: the annotation type and its value (withProperty). */
    public static Map<Class<?>, Object> bind(Class<?> type, Object value) {
        return Collections.singletonMap(type, value);
    }

    /** Pairs a descriptor's properties with the field's tag. */
    public static Map.Entry<Integer, Object> withIndex(Object properties, int tag) {
        return new AbstractMap.SimpleImmutableEntry<>(tag, properties);
    }

    /** Appends a value and the text after it to sb (QuizRenderer's assertion line). */
    public static void appendPair(String value, String after, StringBuilder sb) {
        sb.append(value);
        sb.append(after);
    }

    /** The finished descriptor (build). */
    public static Object finish(Object properties) {
        return properties;
    }
}
