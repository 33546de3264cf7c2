/*
 * Forwards a card-edit screen state and its callbacks to ScreenRenderers.renderScreen from a
 * Compose content callback. Both kind branches make the same call with the same arguments.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui2.ScreenRenderers;

public final class SectionLambda implements Function2 {
    public final int kind;
    public final CardEditUi cardEditUi;
    public final CardEditCallbacks cardEditCallbacks;
    /**
     * Mask captured at construction and reused for every invocation.
     */
    public final int changed;

    public SectionLambda(CardEditUi cardEditUi, CardEditCallbacks cardEditCallbacks, int changed, int kind) {
        this.kind = kind;
        this.cardEditUi = cardEditUi;
        this.cardEditCallbacks = cardEditCallbacks;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // changed | 1 sets bit 0 before updateChangedFlags, so a stored 2 is passed as 3.
                ScreenRenderers.renderScreen(this.cardEditUi, this.cardEditCallbacks, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                // The default branch matches case 0, so any kind renders the same screen with the
                // same flags.
                ScreenRenderers.renderScreen(this.cardEditUi, this.cardEditCallbacks, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
