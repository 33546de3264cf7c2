package app.ui;

import app.games.MemoryGame;
import app.plan.PlanSession;
import app.plan.PlanWeek;
import app.study.flow.ViewModifier;
import app.study.flow.ViewModifierCompanion;
import app.ui2.ComposeComponents;
import app.ui2.GameScreens;
import app.ui2.ReviewComposables;
import callbacks.BiCallback;
import callbacks.ClickAction;
import callbacks.ValueCallback;
import composition.ChangedFlags;
import composition.ComposeContext;
import core.VoidResult;
import java.util.List;
import sessions.StudySession;

/**
 * Deferred call to one of six screen composables. Each constructor fixes index and packs its
 * arguments into untyped fields whose meaning depends on index. The types stored must match the
 * casts in invoke for that index.
 */
public final class ScreenContentLambda2 implements BiCallback {
    public final Object home;
    public final Object onBack;
    public final Object onNav;
    public final int index;
    public final int changedFlags;
    public final Object actor;
    public final Object modifier;

    /**
     * Index 0, game menu: the list is in onBack and the callback in onNav.
     */
    public ScreenContentLambda2(String title, List list, ValueCallback callback, ClickAction action, ViewModifier modifier, int changedFlags) {
        this.index = 0;
        this.home = title;
        this.onBack = list;
        this.onNav = callback;
        this.actor = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 1, memory match: the second action is stored in onBack.
     */
    public ScreenContentLambda2(MemoryGame memoryGame, ValueCallback callback, ClickAction action, ClickAction secondAction, ViewModifier modifier, int changedFlags) {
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
     * ViewModifier.
     */
    public ScreenContentLambda2(StudySession studySession, ClickAction action, ValueCallback callback, ClickAction secondAction, ClickAction thirdAction, int changedFlags) {
        this.index = 5;
        this.home = studySession;
        this.actor = action;
        this.onNav = callback;
        this.onBack = secondAction;
        this.modifier = thirdAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 3, week list: planWeek is in onBack and the subtitle String is in onNav.
     */
    public ScreenContentLambda2(PlanWeek planWeek, String title, String subtitle, PlannerCallbacks plannerCallbacks, ViewModifier modifier, int changedFlags) {
        this.index = 3;
        this.onBack = planWeek;
        this.home = title;
        this.onNav = subtitle;
        this.actor = plannerCallbacks;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Index 2, session list: modifier holds a ViewModifierCompanion.
     */
    public ScreenContentLambda2(PlanSession planSession, ClickAction action, ClickAction secondAction, ClickAction thirdAction, ViewModifierCompanion modifier, int changedFlags) {
        this.index = 2;
        this.home = planSession;
        this.actor = action;
        this.onBack = secondAction;
        this.onNav = thirdAction;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    public ScreenContentLambda2(ReadingUi readingUi, ValueCallback callback, ValueCallback secondCallback, ClickAction action, ViewModifier modifier, int changedFlags) {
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
        ComposeContext composer2;
        // Any index outside 0 to 4 goes to ReviewActions. Only the index-5 constructor stores the
        // types that branch casts.
        switch (this.index) {
            case 0:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                // Each branch sets the low bit of the stored flags before update, so 4 becomes
                // update(5).
                GameScreens.showGameMenu((String) this.home, (List) this.onBack, (ValueCallback) this.onNav, (ClickAction) this.actor, (ViewModifier) this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
            case 1:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                GameScreens.showMemoryMatch((MemoryGame) this.home, (ValueCallback) this.onNav, (ClickAction) this.actor, (ClickAction) this.onBack, (ViewModifier) this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
            case 2:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                ListHelpers.sessionList((PlanSession) this.home, (ClickAction) this.actor, (ClickAction) this.onBack, (ClickAction) this.onNav, (ViewModifierCompanion) this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
            case 3:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                ListHelpers.weekList((PlanWeek) this.onBack, (String) this.home, (String) this.onNav, (PlannerCallbacks) this.actor, (ViewModifier) this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
            case 4:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                ComposeComponents.StudyScreen((ReadingUi) this.home, (ValueCallback) this.onNav, (ValueCallback) this.onBack, (ClickAction) this.actor, (ViewModifier) this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
            default:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                ReviewComposables.ReviewActions((StudySession) this.home, (ClickAction) this.actor, (ValueCallback) this.onNav, (ClickAction) this.onBack, (ClickAction) this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
        }
    }
}
