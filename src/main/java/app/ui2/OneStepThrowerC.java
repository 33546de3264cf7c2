package app.ui2;

import app.ui2.b_2;
import app.ui2.f_2;

public final class OneStepThrowerC implements com.google.firebase.encoders.ObjectEncoder {

    public static final OneStepThrowerC instance = new OneStepThrowerC();

    static {
        // Wraps b_2(1) once in f_2 when the class loads. encode() always throws.
        B1.a_2.x(B1.a_2.s(f_2.class, new b_2(1)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {

        throw p.a_2.g(obj);
    }
}
