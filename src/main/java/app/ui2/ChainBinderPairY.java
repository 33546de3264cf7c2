package app.ui2;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import helpers.Builders;
import support.Failures;

/** Builds its field descriptors when loaded; encoding always fails. */
public final class ChainBinderPairY implements ObjectEncoder {
    public static final ChainBinderPairY INSTANCE = new ChainBinderPairY();

    static {
        // Runs once when the class loads. The tag-1 Protobuf is wrapped by indices 2 and 3.
        Builders.finish(
                Builders.bind(Protobuf.class, Builders.withIndex(
                Builders.bind(Protobuf.class, Builders.withIndex(
                Builders.bind(Protobuf.class, AtProtobuf.builder().tag(1).build()),
                2)), 3)));
    }

    /**
     * Every call throws, whatever arguments are passed.
     */
    @Override public void encode(Object type, Object name) {
        throw Failures.unexpected(type);}

}
