/*
 * Captures the arguments of a renderLabel call so it can be replayed later as a composable body
 * that receives a Composer and an Integer mask. Each call forwards the text, the highlighted and
 * enabled flags, a refreshed change mask and the unchanged defaults bits.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui2.SectionRenderers;

public final class ArgsCall implements Function2 {
    public final String text;
    public final boolean highlighted;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public ArgsCall(String text, boolean highlighted, boolean enabled, int changed, int defaults) {
        this.text = text;
        this.highlighted = highlighted;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored changed mask is ORed with 1 before updateChangedFlags, so a stored 6 becomes
        // 7 and a stored 7 stays 7; the incoming obj2 is only type-checked.
        SectionRenderers.renderLabel(this.text, this.highlighted, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
