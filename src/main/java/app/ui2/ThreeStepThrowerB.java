package app.ui2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class ThreeStepThrowerB implements com.google.firebase.encoders.ObjectEncoder {

    public static final ThreeStepThrowerB instance = new ThreeStepThrowerB();

    static {
        // Class load wraps the tag-1 Protobuf in four Protobuf levels, with e given 2 to 4.
        B1.a_2.x(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)));
    }

    /**
     * Always throws, and obj2 is ignored.
     */
    @Override
    public final void encode(Object obj, Object obj2) {

        throw p.a_2.g(obj);
    }
}
