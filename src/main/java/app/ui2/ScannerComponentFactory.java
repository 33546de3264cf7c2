package app.ui2;

import android.content.Context;

public abstract class ScannerComponentFactory {
    public static final S1.i_2 create(final Context appContext) {

        final D2.c_2 components = new D2.c_2(appContext);
        // Both S1.d factories share components and differ only by index, 0 or 1.
        final A3.l_2 factory = P3.a_2.b(new S1.d(0, components));
        final A3.l_2 factory2 = P3.a_2.b(new S1.d(1, components));
        final A3.l_2 factory3 = P3.a_2.b(new C4.f_2(1));
        final S1.b_2 parser = new S1.b_2(B3.x_2.f, B3.x_2.f, B3.x_2.f, B3.x_2.f, B3.x_2.f);
        // These arguments are read from fields of components after it is built.
        final f2.i_2 storage = (f2.i_2) components.i;
        final Context appContext2 = (Context) components.g;
        final c2.c_2 client = (c2.c_2) components.h;
        return new S1.i_2(appContext2, client, factory, factory2, factory3, parser, storage);
    }
}
