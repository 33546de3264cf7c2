/*
 * Renders either a chip button or a titled row from the same four values: title, subtitle,
 * destructive flag and click handler. The constructor decides which one. The six-argument form
 * sets kind 0 for ChipButton, and the five-argument form sets kind 1 for titledRow.
 */
package app.ui;

import app.ui2.ChipScreens;
import app.ui2.ShareScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    public final int kind;
    public final boolean destructive;
    public final int changedFlags;

    /**
     * The extra int parameter only tells this overload apart from the five-argument one; its value
     * is dropped.
     */
    public ComposeWrapper(String title, String subtitle, boolean destructive, Function0 onClick, int ignored, int changedFlags) {
        this.kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.destructive = destructive;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    public ComposeWrapper(String title, String subtitle, boolean destructive, Function0 onClick, int changedFlags) {
        this.kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.destructive = destructive;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // ChipButton takes the stored changedFlags as a separate trailing argument beside
        // updateChangedFlags(1), while titledRow gets them merged, so changedFlags 6 reaches it as
        // updateChangedFlags(7).
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                ChipScreens.ChipButton(this.title, this.subtitle, this.destructive, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(1), this.changedFlags);
                return Unit.INSTANCE;
            default:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                ShareScreens.titledRow(this.title, this.subtitle, this.destructive, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
