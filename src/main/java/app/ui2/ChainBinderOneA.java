package app.ui2;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import helpers.Builders;
import support.Failures;

/** Builds its field descriptors when loaded; encoding always fails. */
public final class ChainBinderOneA implements ObjectEncoder {
    public static final ChainBinderOneA INSTANCE = new ChainBinderOneA();

    static {
        // Runs once when the class loads. The tag-1 Protobuf is wrapped by index 2.
        Builders.finish(
                Builders.bind(Protobuf.class, Builders.withIndex(
                Builders.bind(Protobuf.class, AtProtobuf.builder().tag(1).build()),
                2)));
    }

    /**
     * Every call throws, whatever arguments are passed.
     */
    @Override public void encode(Object type, Object name) {
        throw Failures.unexpected(type);}

}
