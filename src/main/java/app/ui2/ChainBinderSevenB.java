package app.ui2;

import com.google.firebase.encoders.ObjectEncoder;
import helpers.Builders;
import support.Failures;

/** Builds its field descriptors when loaded; encoding always fails. */
public final class ChainBinderSevenB implements ObjectEncoder {
    public static final ChainBinderSevenB INSTANCE = new ChainBinderSevenB();

    static {
        // Runs once when the class loads. FieldTagValue(1) is innermost, wrapped outward by
        // indices 2 through 8.
        Builders.finish(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, new FieldTagValue(1)),
                2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    /**
     * Every call throws, whatever arguments are passed.
     */
    @Override public void encode(Object type, Object name) {
        throw Failures.unexpected(type);}

}
