/*
 * An ObjectEncoder whose encode throws whatever p.a_2.g returns for the object, for every input.
 * Its class load passes a nested chain of Protobuf annotations to B1.a_2.x once, before instance
 * is first used.
 */
package app.ui2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

public final class EightStepThrower implements com.google.firebase.encoders.ObjectEncoder {

    /**
     * The single shared instance. The class has no other fields, so one object can serve all
     * callers.
     */
    public static final EightStepThrower instance = new EightStepThrower();

    static {
        // Runs once when the class loads. It wraps the tag-1 Protobuf in nine Protobuf levels, with e given 2
        // through 9.
        B1.a_2.x(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class,
                B1.a_2.e(B1.a_2.s(Protobuf.class, AtProtobuf.builder().tag(1).build()), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {

        // The throw means encode never completes normally, whatever obj2 is.
        throw p.a_2.g(obj);
    }
}
