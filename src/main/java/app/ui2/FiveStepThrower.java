package app.ui2;

import app.ui2.b_2;
import app.ui2.f_2;

public final class FiveStepThrower implements com.google.firebase.encoders.ObjectEncoder {

    public static final FiveStepThrower instance = new FiveStepThrower();

    static {
        // Runs once when the class loads. It wraps b_2(1) in five f_2 levels.
        B1.a_2.x(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class,
                B1.a_2.e(B1.a_2.s(f_2.class, new b_2(1)), 2)), 3)), 4)), 5)));
    }

    /**
     * Always throws, and obj2 is ignored.
     */
    @Override
    public final void encode(Object obj, Object obj2) {

        throw p.a_2.g(obj);
    }
}
