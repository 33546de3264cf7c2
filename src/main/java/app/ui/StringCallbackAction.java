/*
 * Click handler that passes the captured plan session's id to one callback. Every kind passes the
 * id the same way.
 */
package app.ui;

import app.plan.PlanSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final PlanSession holder;

    public StringCallbackAction(Function1 callback, PlanSession planSessionHolder, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.holder = planSessionHolder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The id is read when clicked, from the captured session.
                String value = holder.id;
                callback.invoke(value);
                return Unit.INSTANCE;
            }
        }
        String value = holder.id;
        callback.invoke(value);
        return Unit.INSTANCE;
    }
}
