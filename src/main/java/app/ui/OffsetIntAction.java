/*
 * Click action that reports a fixed int offset to the planner: index 0 passes it to onSelect, and
 * any other index passes it to onToggle.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OffsetIntAction implements Function0 {
    public final PlannerCallbacks host;
    public final int offset;
    public final int index;

    public OffsetIntAction(PlannerCallbacks plannerCallbacks, int offset, int index) {
        this.index = index;
        this.host = plannerCallbacks;
        this.offset = offset;
    }

    @Override
    public final Object invoke() {
        // Index 0 selects; 1 or any other value toggles.
        switch (this.index) {
            case 0:
                this.host.onSelect.invoke(this.offset);
                return Unit.INSTANCE;
            default:
                this.host.onToggle.invoke(this.offset);
                return Unit.INSTANCE;
        }
    }
}
