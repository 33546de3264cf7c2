package app.ui2;

import com.google.firebase.encoders.ObjectEncoder;
import helpers.Builders;
import support.Failures;

/** Builds its field descriptors when loaded; encoding always fails. */
public final class ChainBinderPairZ implements ObjectEncoder {
    public static final ChainBinderPairZ INSTANCE = new ChainBinderPairZ();

    static {
        // Runs once when the class loads. FieldTagValue(1) is wrapped by indices 2 and 3.
        Builders.finish(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, Builders.withIndex(
                Builders.bind(FieldTag.class, new FieldTagValue(1)),
                2)), 3)));
    }

    /**
     * Every call throws, whatever arguments are passed.
     */
    @Override public void encode(Object type, Object name) {
        throw Failures.unexpected(type);}

}
