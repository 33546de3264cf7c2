/*
 * Restart lambda for three single-action composables, each handed the captured action. Kind 0
 * redraws the empty-week prompt, kind 1 a caption, and any other kind an open button.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.ComposeScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagToggleAction implements Function2 {
    public final int kind;
    public final Function0 action;

    /**
     * The changed parameter is not kept. Every branch reruns with the fixed mask 1.
     */
    public FlagToggleAction(int changed, int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // With no saved mask, updateChangedFlags(1) yields just the forced bit, so the
                // prompt reruns rather than skipping.
                PlannerUi.EmptyWeekPrompt(action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ComposeScreens.Caption(action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        SheetComposablesKt.OpenButton(action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
