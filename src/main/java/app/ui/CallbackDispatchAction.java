/*
 * Click handler that passes a plan session's id to a planner callback chosen by kind. Kind 0 runs
 * the session, kind 1 toggles it done, and any other kind removes it.
 */
package app.ui;

import app.plan.PlanSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackDispatchAction implements Function0 {
    public final int kind;
    public final PlannerCallbacks callbacks;
    public final PlanSession holder;

    public CallbackDispatchAction(PlannerCallbacks plannerCallbacks, PlanSession planSessionHolder, int kind) {
        this.kind = kind;
        this.callbacks = plannerCallbacks;
        this.holder = planSessionHolder;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The id is read from the captured session when clicked, not when the handler is
                // built.
                callbacks.onRun.invoke(holder.id);
                return Unit.INSTANCE;
            }
            case 1: {
                callbacks.onToggleDone.invoke(holder.id);
                return Unit.INSTANCE;
            }
        }
        callbacks.onRemove.invoke(holder.id);
        return Unit.INSTANCE;
    }
}
