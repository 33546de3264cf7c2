/*
 * Registers one Protobuf annotation with tag 1 through Builders when the class loads, and exposes
 * a shared INSTANCE that serves as an encoder.
 */
package app.ui2;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import helpers.Builders;
import support.Failures;

/** Builds its field descriptor when loaded; encoding always fails. */
public final class SingleRegistrarB implements ObjectEncoder {
    public static final SingleRegistrarB INSTANCE = new SingleRegistrarB();

    static {
        Builders.finish(Builders.bind(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }

    @Override public void encode(Object type, Object name) {
        // Every call throws the exception built from the given object, so no value is ever
        // encoded.
        throw Failures.unexpected(type);}

}
