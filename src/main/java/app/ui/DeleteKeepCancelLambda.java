/*
 * Content lambda for the buttons of a roster sheet. Kind 0 draws a danger Delete button bound to
 * the confirm callback. Kind 1 draws a quiet Keep button bound to the cancel-delete callback. Any
 * other kind draws a quiet Cancel button bound to the close-sheet callback. Each branch first
 * skips its group when the mask's low bits are 2 and the composer allows skipping.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteKeepCancelLambda implements Function2 {
    public final int kind;
    public final RosterCallbacks item;

    public DeleteKeepCancelLambda(RosterCallbacks rosterCallbacks, int kind) {
        this.kind = kind;
        this.item = rosterCallbacks;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // Nothing changed: skip this group.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                RosterCallbacks rosterCallbacks = item;
                ButtonsKt.OptionButton("Delete", rosterCallbacks.getOnConfirmDelete(), null, ButtonStyle2.Danger, ButtonSize.Small, false, false, null, false, composer, 27654, 484);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                // A mask such as 2 skips here, while 0 or 3 draws the Keep button.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                RosterCallbacks rosterCallbacks = item;
                // Keep uses the cancel-delete callback, while the fallback Cancel below uses the
                // close-sheet callback.
                ButtonsKt.OptionButton("Keep", rosterCallbacks.getOnCancelDelete(), null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer, 27654, 484);
                return Unit.INSTANCE;
            }
        }
        // Reached for every kind other than 0 and 1.
        Composer composer = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        RosterCallbacks rosterCallbacks = item;
        ButtonsKt.OptionButton("Cancel", rosterCallbacks.getOnCloseSheet(), null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer, 27654, 484);
        return Unit.INSTANCE;
    }
}
