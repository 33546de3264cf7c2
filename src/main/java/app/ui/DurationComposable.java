/*
 * Composable content that draws an icon badge for a NavIcon with a duration and modifier by
 * delegating to ScreenLayouts.iconBadge.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui2.ScreenLayouts;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationComposable implements Function2 {
    public final long duration;
    public final Modifier modifier;
    public final NavIcon icon;

    /**
     * The flags argument is not stored; invoke passes updateChangedFlags(385) whatever this value
     * or the incoming changed is.
     */
    public DurationComposable(NavIcon navIcon, long duration, Modifier modifier, int flags) {
        this.icon = navIcon;
        this.duration = duration;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        ScreenLayouts.iconBadge(this.icon, this.duration, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
}
