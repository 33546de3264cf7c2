/*
 * Restart lambda for class-edit text input dialogs. When Compose reruns the scope, invoke calls
 * the dialog again with the captured class UI state and callbacks. Kinds 0 and 1 draw
 * TextInputDialog, and any other kind draws TextInputDialogBody. All of them reuse the saved
 * changed mask with the forced bit added.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.DialogComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ButtonRowLambda implements Function2 {
    public final int kind;
    public final ClassEditUi first;
    public final ClassEditCallbacks second;
    /**
     * Changed mask from the first call, kept so each restart reports the same argument state.
     */
    public final int changedKey;

    public ButtonRowLambda(ClassEditUi classEditUi, ClassEditCallbacks classEditCallbacks, int changedKey,
                           int kind) {
        this.kind = kind;
        this.first = classEditUi;
        this.second = classEditCallbacks;
        this.changedKey = changedKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The passed-in mask is read but not used. The saved mask ORed with 1 makes the
                // rerun unconditional.
                int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
                DialogComposables.TextInputDialog(first, second, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
                DialogComposables.TextInputDialog(first, second, composer, updated);
                return Unit.INSTANCE;
            }
        }
        // Every kind besides 0 and 1 lands here and draws only the body.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
        DialogComposables.TextInputDialogBody(first, second, composer, updated);
        return Unit.INSTANCE;
    }
}
