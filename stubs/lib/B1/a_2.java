// Stand-in: shrunk helper (obfuscated B1.a_2) whose x/s/e are the FieldDescriptor building of ML Kit's proto
// encoders (*StepThrower); the field names were lost, so it records only properties and tags.
package B1;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

/** Helpers of the shrunk code that no served library offers under a known name. */
public final class a_2 {

    private a_2() {
    }

    /** One property of a field descriptor: the annotation type and its value (withProperty). */
    public static Map<Class<?>, Object> s(Class<?> type, Object value) {
        return Collections.singletonMap(type, value);
    }

    /** Pairs a descriptor's properties with the field's tag. */
    public static Map.Entry<Integer, Object> e(Object properties, int tag) {
        return new AbstractMap.SimpleImmutableEntry<>(tag, properties);
    }

    /** The finished descriptor (build). */
    public static Object x(Object properties) {
        return properties;
    }
}
