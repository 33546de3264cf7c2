/*
 * Restart lambda for the class list screen. It captures every argument of the original call:
 * fifteen values and callbacks, plus two changed masks. On restart it passes them back to
 * classList unchanged. Two masks are needed because Compose packs the change bits of only a
 * limited number of parameters into one int.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.ScreenLayouts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final ContentUi container;
    public final Function1 onSelect;
    public final Function1 onEdit;
    public final Function1 onOpen;
    public final Function0 onBack;
    public final PlannerCallbacks callbacks;
    public final Function1 onQuery;
    public final Function0 onRefresh;
    public final ImportCallbacks config;
    public final SettingsCallbacks theme;
    public final LectureCallbacks progress;
    public final PairCallbacks chapters;
    public final FeedbackCallbacks cards;
    public final AssistantCallbacks session;
    public final SearchCallbacks clock;
    /**
     * Changed mask for the first group of parameters. It is the only one that carries the forced
     * bit.
     */
    public final int changedKeyA;
    /**
     * Changed mask for the later parameters.
     */
    public final int changedKeyB;

    public ScreenContentLambda(ContentUi container, Function1 onSelect, Function1 onEdit,
                               Function1 onOpen, Function0 onBack, PlannerCallbacks callbacks,
                               Function1 onQuery, Function0 onRefresh, ImportCallbacks config,
                               SettingsCallbacks theme, LectureCallbacks progress,
                               PairCallbacks chapters, FeedbackCallbacks cards,
                               AssistantCallbacks session, SearchCallbacks clock,
                               int changedKeyA, int changedKeyB) {
        this.container = container;
        this.onSelect = onSelect;
        this.onEdit = onEdit;
        this.onOpen = onOpen;
        this.onBack = onBack;
        this.callbacks = callbacks;
        this.onQuery = onQuery;
        this.onRefresh = onRefresh;
        this.config = config;
        this.theme = theme;
        this.progress = progress;
        this.chapters = chapters;
        this.cards = cards;
        this.session = session;
        this.clock = clock;
        this.changedKeyA = changedKeyA;
        this.changedKeyB = changedKeyB;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // ORing 1 into the first mask forces the rerun. The incoming mask is unboxed but ignored.
        int updated = RecomposeScopeImplKt.updateChangedFlags(changedKeyA | 1);
        // The second mask is only normalized, since the forced bit lives in the first mask.
        int updated2 = RecomposeScopeImplKt.updateChangedFlags(changedKeyB);
        // classList's roster (the home's Learners button) came after this lambda, which passes none.
        ScreenLayouts.classList(container, onSelect, onEdit, onOpen, onBack, callbacks,
                onQuery, onRefresh, config, theme, progress, chapters, cards, session, clock,
                null, composer, updated, updated2, 0);
        return Unit.INSTANCE;
    }
}
