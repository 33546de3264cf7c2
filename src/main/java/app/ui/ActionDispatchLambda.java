/*
 * Restart lambda for several small text composables. Compose calls invoke with a Composer and a
 * changed mask, and kind picks which composable runs again with the captured label and int. Kinds
 * 0, 1, 3 and 4 treat the int field as a changed mask. Kind 2 and the default pass it as an
 * argument value and use a fixed mask of 1 instead.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.ComposeComponents;
import app.ui2.FeedbackUi;
import app.ui2.ShareScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionDispatchLambda implements Function2 {
    public final int kind;
    public final String label;
    public final int flags;

    public ActionDispatchLambda(String label, int changedKey, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.flags = changedKey;
    }

    public ActionDispatchLambda(int changedKey, int kind, String label) {
        this.kind = kind;
        this.label = label;
        this.flags = changedKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The mask Compose passes in is unboxed and then dropped. Each branch builds its own mask
        // from captured data.
        switch (kind) {
            case 0: {
                // ORing in 1 sets the low bit, which Compose reads as a forced rerun, so the
                // header does not skip. updateChangedFlags then normalizes the other bits; for
                // example, flags 0 becomes a mask built from 1 alone.
                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                FeedbackUi.HeaderText(label, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ShareScreens.bodyText(label, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                // As in the default branch, flags is the row's argument here, so the mask carries
                // only the forced bit.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposeComponents.AlternatingRow(label, flags, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ComposeComponents.Badge(label, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SheetComposablesKt.Label(label, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                // Here the int field is passed on as a value, not as change flags.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SheetComposablesKt.CountLabel(label, flags, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
