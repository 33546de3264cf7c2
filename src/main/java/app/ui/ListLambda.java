/*
 * Adapts a Compose content callback to one of two composables. Kind 0, set by the
 * CardEditCallbacks constructor, renders a frame. Kind 1, set by the List constructor, renders an
 * option list.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui2.MarkingScreens;
import app.ui2.ScreenRenderers;
import java.util.List;

public final class ListLambda implements Function2 {
    public final int kind;
    public final Object subject;
    public final int mask;

    public ListLambda(CardEditCallbacks subject, int mask) {
        this.kind = 0;
        this.subject = subject;
        this.mask = mask;
    }

    public ListLambda(List list, int mask, int i) {
        this.kind = 1;
        this.subject = list;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // Both arguments are cast before the switch, so a non-Composer or non-Integer argument
        // fails for either kind.
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        switch (kind) {
            case 0:
                changed.intValue();
                // For example, a stored mask of 4 reaches updateChangedFlags as 5.
                ScreenRenderers.renderFrame((CardEditCallbacks) this.subject, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));
                return Unit.INSTANCE;
            default:
                changed.getClass();
                // Here mask is a plain argument and updateChangedFlags gets the constant 1, unlike kind 0,
                // which passes mask | 1.
                MarkingScreens.OptionList((List) this.subject, this.mask, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
