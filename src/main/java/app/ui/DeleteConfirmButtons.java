/*
 * Supplies the content of one of three small buttons for a delete confirmation, chosen by index
 * and wired to the shared BranchEditCallbacks. Index 0 is a quiet Cancel calling getOnClose, and 1
 * a danger-styled Delete calling getOnConfirmDelete. Any other index gives a quiet Keep calling
 * getOnCancelDelete. Every branch applies the same skip test before emitting.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteConfirmButtons implements Function2 {
    public final BranchEditCallbacks labels;
    public final int index;

    public DeleteConfirmButtons(BranchEditCallbacks branchEditCallbacks, int index) {
        this.index = index;
        this.labels = branchEditCallbacks;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2;
        Unit unit;
        // Index 2, or any value other than 0 or 1, reaches the Keep branch.
        switch (this.index) {
            case 0:
                composer2 = (Composer) composer;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    ButtonsKt.OptionButton("Cancel", this.labels.getOnClose(), null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer2, 27654, 484);
                    unit = Unit.INSTANCE;
                    break;
                }
                composer2.skipToGroupEnd();
                unit = Unit.INSTANCE;
                break;
            case 1:
                composer2 = (Composer) composer;
                // Example: changed 2 or 6 (low bits 2) with a skipping composer jumps to the group
                // end; changed 0 or 3, or a composer that is not skipping, emits the button.
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    ButtonsKt.OptionButton("Delete", this.labels.getOnConfirmDelete(), null, ButtonStyle2.Danger, ButtonSize.Small, false, false, null, false, composer2, 27654, 484);
                    unit = Unit.INSTANCE;
                    break;
                }
                composer2.skipToGroupEnd();
                unit = Unit.INSTANCE;
                break;
            default:
                composer2 = (Composer) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    ButtonsKt.OptionButton("Keep", this.labels.getOnCancelDelete(), null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer2, 27654, 484);
                    unit = Unit.INSTANCE;
                    break;
                }
                composer2.skipToGroupEnd();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
