/*
 * Restart lambda for chapter-edit list dialogs. When Compose reruns the scope, invoke calls the
 * dialog again with the captured chapter UI state and callbacks. Kinds 0 and 1 draw ListDialog,
 * and any other kind draws ListDialogBody. Each call passes the saved mask with the forced bit
 * set.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.DialogComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DialogActionLambda implements Function2 {
    public final int kind;
    public final ChapterEditUi first;
    public final ChapterEditCallbacks second;
    /**
     * Changed mask of the original dialog call, reused on each restart.
     */
    public final int changedKey;

    public DialogActionLambda(ChapterEditUi chapterEditUi, ChapterEditCallbacks chapterEditCallbacks, int changedKey, int kind) {
        this.kind = kind;
        this.first = chapterEditUi;
        this.second = chapterEditCallbacks;
        this.changedKey = changedKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The incoming mask is unboxed but unused. The saved mask ORed with 1 forces the
                // rerun.
                int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
                DialogComposables.ListDialog(first, second, composer, updated);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
                DialogComposables.ListDialog(first, second, composer, updated);
                return Unit.INSTANCE;
            }
        }
        // Every kind besides 0 and 1 draws only the body.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
        DialogComposables.ListDialogBody(first, second, composer, updated);
        return Unit.INSTANCE;
    }
}
