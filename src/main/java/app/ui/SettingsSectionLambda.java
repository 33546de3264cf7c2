/*
 * Restart lambda for a top bar. It keeps the nine arguments of the original topBar call and its
 * changed mask. When Compose reruns the scope, it calls topBar again with them.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.ScreenLayouts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsSectionLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onEdit;
    public final Function0 onDelete;
    public final Function0 onToggle;
    public final boolean expanded;
    /**
     * Changed mask of the first call, reused on each restart.
     */
    public final int changedKey;

    public SettingsSectionLambda(String title, String subtitle, boolean enabled, Function0 onClick,
                                  Function0 onLongClick, Function0 onEdit, Function0 onDelete,
                                  Function0 onToggle, boolean expanded, int changedKey) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onToggle = onToggle;
        this.expanded = expanded;
        this.changedKey = changedKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The saved mask ORed with 1 forces the bar to redraw. For example, a saved mask of 0
        // becomes 1 before normalizing.
        int updated = RecomposeScopeImplKt.updateChangedFlags(changedKey | 1);
        ScreenLayouts.topBar(title, subtitle, enabled, onClick, onLongClick, onEdit, onDelete,
                onToggle, expanded, composer, updated);
        return Unit.INSTANCE;
    }
}
