package app.ui;

import callbacks.BiCallback;
import composition.ComposeContext;
import core.VoidResult;

/**
 * Three dialog buttons chosen by index: 0 is Cancel (Quiet), 1 is Delete (Danger), and any other
 * index is Keep (Quiet). Each calls its own handler on labels.
 */
public final class DeleteConfirmButtons implements BiCallback {
    public final BranchEditCallbacks labels;
    public final int index;

    public DeleteConfirmButtons(BranchEditCallbacks branchEditCallbacks, int index) {
        this.index = index;
        this.labels = branchEditCallbacks;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposeContext composer2;
        VoidResult unit;
        // unit is assigned on every path, so invoke always returns VoidResult.INSTANCE.
        switch (this.index) {
            case 0:
                composer2 = (ComposeContext) composer;
                // Skip when nothing changed and the composer allows skipping.
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.canSkip()) {
                    OptionButtons.OptionButton("Cancel", this.labels.onCancel, null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer2, 27654, 484);
                    unit = VoidResult.INSTANCE;
                    break;
                }
                composer2.skipRemaining();
                unit = VoidResult.INSTANCE;
                break;
            case 1:
                composer2 = (ComposeContext) composer;
                // The button is emitted again unless the low two bits of changed are exactly 2 and
                // canSkip() is true.
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.canSkip()) {
                    OptionButtons.OptionButton("Delete", this.labels.onDelete, null, ButtonStyle2.Danger, ButtonSize.Small, false, false, null, false, composer2, 27654, 484);
                    unit = VoidResult.INSTANCE;
                    break;
                }
                composer2.skipRemaining();
                unit = VoidResult.INSTANCE;
                break;
            default:
                composer2 = (ComposeContext) composer;
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.canSkip()) {
                    OptionButtons.OptionButton("Keep", this.labels.onKeep, null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer2, 27654, 484);
                    unit = VoidResult.INSTANCE;
                    break;
                }
                composer2.skipRemaining();
                unit = VoidResult.INSTANCE;
                break;
        }
        return unit;
    }
}
