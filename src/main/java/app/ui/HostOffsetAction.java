/*
 * Click action that steps the planner's minutes per day by five. Index 0 reports
 * buildSheet.minutesPerDay minus 5 to onMinutesPerDayChange, and any other index reports plus 5.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HostOffsetAction implements Function0 {
    public final PlannerCallbacks host;
    public final BuildSheet buildSheet;
    public final int index;

    public HostOffsetAction(PlannerCallbacks plannerCallbacks, BuildSheet buildSheet, int index) {
        this.index = index;
        this.host = plannerCallbacks;
        this.buildSheet = buildSheet;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // minutesPerDay is read from the held BuildSheet when clicked, e.g. 30 gives 25;
                // no bound is applied here, so 0 gives -5.
                this.host.onMinutesPerDayChange.invoke(this.buildSheet.minutesPerDay - 5);
                return Unit.INSTANCE;
            default:
                this.host.onMinutesPerDayChange.invoke(this.buildSheet.minutesPerDay + 5);
                return Unit.INSTANCE;
        }
    }
}
