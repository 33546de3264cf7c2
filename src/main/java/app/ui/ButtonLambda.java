/*
 * Adapts a Compose content callback, taking a composer and a flag Integer, into a call to
 * ScreenLayouts.itemList with the content and three click handlers captured at construction. The
 * stored changed mask gets bit 0 set and goes through updateChangedFlags before each call. Because
 * of this, repeated invocations always forward the same mask.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui2.ScreenLayouts;

public final class ButtonLambda implements Function2 {
    // Selects the variant of this lambda; both variants render the same list.
    public final int kind;
    public final ContentUi content;
    public final Function1 onPrimary;
    public final Function1 onSecondary;
    public final Function1 onTertiary;
    /**
     * Change mask captured from the caller and reused on every invocation.
     */
    public final int changed;

    public ButtonLambda(ContentUi content, Function1 onPrimary, Function1 onSecondary, Function1 onTertiary, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Integer argument is unboxed and then ignored, so only the captured mask
                // reaches updateChangedFlags. For example, a stored 4 is passed as 5.
                ScreenLayouts.itemList(this.content, this.onPrimary, this.onSecondary, this.onTertiary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ScreenLayouts.itemList(this.content, this.onPrimary, this.onSecondary, this.onTertiary, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
