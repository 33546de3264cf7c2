/*
 * Click handler that moves the planner by one week. Kind 0 passes -1 to the week-shift callback,
 * and any other kind passes +1.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekDeltaAction implements Function0 {
    public final int kind;
    public final PlannerCallbacks callbacks;

    public SeekDeltaAction(PlannerCallbacks plannerCallbacks, int kind) {
        this.kind = kind;
        this.callbacks = plannerCallbacks;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The step is passed as a Long.
                callbacks.onShiftWeek.invoke(-1L);
                return Unit.INSTANCE;
            }
        }
        callbacks.onShiftWeek.invoke(1L);
        return Unit.INSTANCE;
    }
}
