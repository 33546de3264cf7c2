/*
 * Content lambda for the two buttons of a card-delete confirmation. Kind 0 draws a danger Delete
 * button wired to the confirm callback. Any other kind draws a quiet Keep button wired to the
 * cancel callback.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfirmDialogLambda implements Function2 {
    public final int kind;
    public final CardEditCallbacks item;

    public ConfirmDialogLambda(CardEditCallbacks cardEditCallbacks, int kind) {
        this.kind = kind;
        this.item = cardEditCallbacks;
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
                CardEditCallbacks cardEditCallbacks = item;
                // The handler is read from the captured callbacks each time the button is drawn.
                ButtonsKt.OptionButton("Delete", cardEditCallbacks.getOnConfirmDelete(), null, ButtonStyle2.Danger, ButtonSize.Small, false, false, null, false, composer, 27654, 484);
                return Unit.INSTANCE;
            }
        }
        // Every kind other than 0 ends up here.
        Composer composer = (Composer) composerArg;
        // Only the low two bits are tested. A mask of 2 returns at once when the composer is
        // skipping, while masks such as 0 or 3 draw the button.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        CardEditCallbacks cardEditCallbacks = item;
        ButtonsKt.OptionButton("Keep", cardEditCallbacks.getOnCancelDelete(), null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer, 27654, 484);
        return Unit.INSTANCE;
    }
}
