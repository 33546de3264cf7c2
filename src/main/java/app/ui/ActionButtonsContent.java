package app.ui;

import callbacks.BiCallback;
import composition.ComposeContext;
import core.VoidResult;
import theme.ButtonColors;
import widgets.ButtonComponents;

/**
 * Content for one of three planner buttons, chosen by index and wired to the shared
 * PlannerCallbacks: 0 is the dismiss action button, 1 is "Build", and any other index is "Cancel".
 */
public final class ActionButtonsContent implements BiCallback {
    public final PlannerCallbacks viewModel;
    public final int index;

    public ActionButtonsContent(PlannerCallbacks callbacks, int index) {
        this.index = index;
        this.viewModel = callbacks;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        VoidResult unit = VoidResult.INSTANCE;
        PlannerCallbacks callbacks = this.viewModel;
        // Any index other than 0 or 1 falls through to the Cancel branch.
        switch (this.index) {
            case 0:
                ComposeContext c = (ComposeContext) composer;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number) changed).intValue() & 3) != 2 || !c.canSkip()) {
                    ButtonColors colors = SheetDefaults.buttonColors;
                    ButtonComponents.ActionButton(callbacks.onDismiss, null, false, null, null, null, c, 805306368);
                    break;
                } else {
                    c.skipRemaining();
                    break;
                }
            case 1:
                c = (ComposeContext) composer;
                // Same rule as case 0. The button is emitted again unless the low two bits of
                // changed are exactly 2 and canSkip() is true.
                if ((((Number) changed).intValue() & 3) != 2 || !c.canSkip()) {
                    OptionButtons.OptionButton("Build", callbacks.onBuild, null, null, ButtonSize.Small, false, false, null, false, c, 24582, 492);
                    break;
                } else {
                    c.skipRemaining();
                    break;
                }
            default:
                c = (ComposeContext) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !c.canSkip()) {
                    OptionButtons.OptionButton("Cancel", callbacks.onCancel, null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, c, 27654, 484);
                    break;
                } else {
                    c.skipRemaining();
                    break;
                }
        }
        return unit;
    }
}
