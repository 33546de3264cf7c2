/*
 * Carries a chapter screen's state, a chapter item, seven handlers and three callback groups into
 * one Compose content callback. That callback passes all of them to ScreenLayouts.chapterContent,
 * together with two change masks.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.quiz.parse.TreeChapter;
import app.ui2.ScreenLayouts;

public final class ScreenLambda implements Function2 {
    public final ContentUi screen;
    public final TreeChapter item;
    public final Function0 onSave;
    public final Function0 onOpen;
    public final Function0 onBack;
    public final Function1 onSelect;
    public final Function0 onState;
    public final Function0 onToggle;
    public final Function0 onUpgrade;
    public final FillCallbacks fillCallbacks;
    public final ReadingCallbacks readingCallbacks;
    public final CardEditCallbacks cardEditCallbacks;
    public final int changed;
    /**
     * Mask for the later parameters; chapterContent receives it as its last argument.
     */
    public final int changed1;

    public ScreenLambda(ContentUi screen, TreeChapter item, Function0 onSave, Function0 onOpen, Function0 onBack, Function1 onSelect, Function0 onState, Function0 onToggle, Function0 onUpgrade, FillCallbacks fillCallbacks, ReadingCallbacks readingCallbacks, CardEditCallbacks cardEditCallbacks, int changed, int changed1) {
        this.screen = screen;
        this.item = item;
        this.onSave = onSave;
        this.onOpen = onOpen;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.onState = onState;
        this.onToggle = onToggle;
        this.onUpgrade = onUpgrade;
        this.fillCallbacks = fillCallbacks;
        this.readingCallbacks = readingCallbacks;
        this.cardEditCallbacks = cardEditCallbacks;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer throws ClassCastException before anything is
        // drawn.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The value of the second argument is read but not used. changed | 1 sets bit 0, so a
        // stored 6 reaches updateChangedFlags as 7, while changed1 goes through without it.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The arguments must follow chapterContent's parameter order exactly, with the two masks
        // last and changed before changed1.
        ScreenLayouts.chapterContent(this.screen, this.item, this.onSave, this.onOpen, this.onBack, this.onSelect, this.onState, this.onToggle, this.onUpgrade, this.fillCallbacks, this.readingCallbacks, this.cardEditCallbacks, composer, changedFlags, RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
