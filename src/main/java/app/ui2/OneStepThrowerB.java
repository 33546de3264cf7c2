package app.ui2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class OneStepThrowerB implements com.google.firebase.encoders.ObjectEncoder {

    public static final OneStepThrowerB instance = new OneStepThrowerB();

    static {
        // Wraps the tag-1 Protobuf once in Protobuf when the class loads. encode() always throws.
        B1.a_2.x(B1.a_2.s(Protobuf.class, AtProtobuf.builder().tag(1).build()));
    }

    @Override
    public final void encode(Object obj, Object obj2) {

        throw p.a_2.g(obj);
    }
}
