/*
 * Restart lambda for branch-edit dialogs. When Compose reruns the scope, invoke redraws the dialog
 * with the captured branch UI state and callbacks. Kinds 0 and 1 call ConfirmDialog, and any other
 * kind calls ConfirmDialogBody. Each call gets the saved mask plus the forced bit.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.DialogComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionRowLambda implements Function2 {
    public final int kind;
    public final BranchEditUi first;
    public final BranchEditCallbacks second;
    /**
     * Changed mask of the original call, reused on every restart.
     */
    public final int changedKey;

    public ActionRowLambda(BranchEditUi branchEditUi, BranchEditCallbacks branchEditCallbacks, int changedKey, int kind) {
        this.kind = kind;
        this.first = branchEditUi;
        this.second = branchEditCallbacks;
        this.changedKey = changedKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The incoming mask is unboxed and ignored. ORing 1 into the saved mask forces the
                // dialog to rerun instead of skipping.
                int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
                DialogComposables.ConfirmDialog(first, second, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
                DialogComposables.ConfirmDialog(first, second, composer, updated);
                return Unit.INSTANCE;
            }
        }
        // Reached for every kind other than 0 and 1.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
        DialogComposables.ConfirmDialogBody(first, second, composer, updated);
        return Unit.INSTANCE;
    }
}
