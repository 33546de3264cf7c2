package app.ui;

import app.study.flow.ViewModifier;
import app.ui2.ScreenLayouts;
import callbacks.BiCallback;
import composition.ChangedFlags;
import composition.ComposeContext;
import core.VoidResult;

/**
 * Deferred call to ScreenLayouts.iconBadge with the captured icon, duration and modifier.
 */
public final class DurationComposable implements BiCallback {
    public final long duration;
    public final ViewModifier modifier;
    public final NavIcon icon;

    /**
     * flags is not stored, and invoke always passes update(385).
     */
    public DurationComposable(NavIcon navIcon, long duration, ViewModifier modifier, int flags) {
        this.icon = navIcon;
        this.duration = duration;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposeContext composer2 = (ComposeContext) composer;
        ((Integer) changed).intValue();
        ScreenLayouts.iconBadge(this.icon, this.duration, this.modifier, composer2, ChangedFlags.update(385));
        return VoidResult.INSTANCE;
    }
}
