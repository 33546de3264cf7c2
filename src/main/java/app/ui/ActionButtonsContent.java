package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content for one of two planner buttons, chosen by index and wired to the shared
 * PlannerCallbacks: 1 is "Build", and any other index is "Cancel".
 */
public final class ActionButtonsContent implements Function2 {
    public final PlannerCallbacks viewModel;
    public final int index;

    public ActionButtonsContent(PlannerCallbacks callbacks, int index) {
        this.index = index;
        this.viewModel = callbacks;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        PlannerCallbacks callbacks = this.viewModel;
        // Any index other than 1 falls through to the Cancel branch.
        switch (this.index) {
            case 1:
                Composer c = (Composer) composer;
                // The button is emitted again unless the low two bits of changed are exactly 2 and
                // getSkipping() is true.
                if ((((Number) changed).intValue() & 3) != 2 || !c.getSkipping()) {
                    ButtonsKt.OptionButton("Build", callbacks.getOnConfirmBuild(), null, null, ButtonSize.Small, false, false, null, false, c, 24582, 492);
                    break;
                } else {
                    c.skipToGroupEnd();
                    break;
                }
            default:
                c = (Composer) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !c.getSkipping()) {
                    ButtonsKt.OptionButton("Cancel", callbacks.getOnCloseBuild(), null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, c, 27654, 484);
                    break;
                } else {
                    c.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
