package app.ui2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class FiveStepThrower implements com.google.firebase.encoders.ObjectEncoder {

    public static final FiveStepThrower instance = new FiveStepThrower();

    static {
        // Runs once when the class loads. It wraps the tag-1 Protobuf in five Protobuf levels.
        B1.a_2.x(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)), 5)));
    }

    /**
     * Always throws, and obj2 is ignored.
     */
    @Override
    public final void encode(Object obj, Object obj2) {

        throw p.a_2.g(obj);
    }
}
