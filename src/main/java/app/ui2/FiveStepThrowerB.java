package app.ui2;

import app.ui2.b_2;
import app.ui2.f_2;

public final class FiveStepThrowerB implements com.google.firebase.encoders.ObjectEncoder {

    public static final FiveStepThrowerB instance = new FiveStepThrowerB();

    static {
        // Class load wraps b_2(1) in six f_2 levels, with e given 2 through 6. encode() always throws.
        B1.a_2.x(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class, new b_2(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {

        throw p.a_2.g(obj);
    }
}
