/*
 * Composable content for six screens, from a game menu to study review actions, behind one
 * Function2. Each constructor fixes an index from 0 to 5 and spreads its five values over the same
 * five untyped fields, whose names do not describe their contents. For example, onBack holds a
 * List for index 0, a PlanWeek for index 3 and a Function1 for index 4. invoke casts the fields
 * back per index so every target receives the arguments in the order its constructor took them. It
 * also passes the stored changedFlags with bit 0 set.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.games.MemoryGame;
import app.plan.PlanSession;
import app.plan.PlanWeek;
import app.study.model.StudySession;
import app.ui2.ComposeComponents;
import app.ui2.GameScreens;
import app.ui2.ReviewComposables;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda2 implements Function2 {
    public final Object home;
    public final Object onBack;
    public final Object onNav;
    public final int index;
    public final int changedFlags;
    public final Object actor;
    public final Object modifier;

    /**
     * Index 0, game menu: title goes in home, list in onBack, callback in onNav and action in
     * actor.
     */
    public ScreenContentLambda2(String title, List list, Function1 callback, Function0 action, Modifier modifier, int changedFlags) {
        this.index = 0;
        this.home = title;
        this.onBack = list;
        this.onNav = callback;
        this.actor = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 1, memory match: secondAction goes to onBack, and showMemoryMatch receives callback,
     * action and secondAction in that order.
     */
    public ScreenContentLambda2(MemoryGame memoryGame, Function1 callback, Function0 action, Function0 secondAction, Modifier modifier, int changedFlags) {
        this.index = 1;
        this.home = memoryGame;
        this.onNav = callback;
        this.actor = action;
        this.onBack = secondAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 5 is served by the default branch. Here modifier holds a ClickAction, not a
     * Modifier.
     */
    public ScreenContentLambda2(StudySession studySession, Function0 action, Function1 callback, Function0 secondAction, Function0 thirdAction, int changedFlags) {
        this.index = 5;
        this.home = studySession;
        this.actor = action;
        this.onNav = callback;
        this.onBack = secondAction;
        this.modifier = thirdAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 3: the PlanWeek goes in onBack and the title in home, so weekList is called with
     * planWeek first even though home is read second.
     */
    public ScreenContentLambda2(PlanWeek planWeek, String title, String subtitle, PlannerCallbacks plannerCallbacks, Modifier modifier, int changedFlags) {
        this.index = 3;
        this.onBack = planWeek;
        this.home = title;
        this.onNav = subtitle;
        this.actor = plannerCallbacks;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 2, session list: modifier holds Modifier.Companion.
     */
    public ScreenContentLambda2(PlanSession planSession, Function0 action, Function0 secondAction, Function0 thirdAction, Modifier.Companion modifier, int changedFlags) {
        this.index = 2;
        this.home = planSession;
        this.actor = action;
        this.onBack = secondAction;
        this.onNav = thirdAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 4, study screen: the two Function1 callbacks land in onNav and onBack, and swapping
     * these slots would swap the callbacks StudyScreen receives.
     */
    public ScreenContentLambda2(ReadingUi readingUi, Function1 callback, Function1 secondCallback, Function0 action, Modifier modifier, int changedFlags) {
        this.index = 4;
        this.home = readingUi;
        this.onNav = callback;
        this.onBack = secondCallback;
        this.actor = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2;
        // Each case's casts depend on what the constructor that fixed that index stored, so
        // changing a constructor's slot assignments requires changing its case too.
        switch (this.index) {
            case 0:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                // Example: changedFlags 6 reaches the target as updateChangedFlags(7); the
                // incoming changed is only unboxed.
                GameScreens.showGameMenu((String) this.home, (List) this.onBack, (Function1) this.onNav, (Function0) this.actor, (Modifier) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                GameScreens.showMemoryMatch((MemoryGame) this.home, (Function1) this.onNav, (Function0) this.actor, (Function0) this.onBack, (Modifier) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                ListHelpers.sessionList((PlanSession) this.home, (Function0) this.actor, (Function0) this.onBack, (Function0) this.onNav, (Modifier.Companion) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                ListHelpers.weekList((PlanWeek) this.onBack, (String) this.home, (String) this.onNav, (PlannerCallbacks) this.actor, (Modifier) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                ComposeComponents.StudyScreen((ReadingUi) this.home, (Function1) this.onNav, (Function1) this.onBack, (Function0) this.actor, (Modifier) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                // The modifier field is cast to Function0 here because the index 5 constructor
                // stored thirdAction in it; ReviewActions gets no Modifier.
                ReviewComposables.ReviewActions((StudySession) this.home, (Function0) this.actor, (Function1) this.onNav, (Function0) this.onBack, (Function0) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
