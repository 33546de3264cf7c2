package app.ui;

import app.exam.SectionScore;
import app.study.flow.ViewModifier;
import app.ui2.GameScreens;
import app.ui2.MarkingScreens;
import app.ui2.PlanScreens;
import app.ui2.PracticeQuestionViews;
import app.ui2.ScreenLayouts;
import app.ui2.ShareScreens;
import billing.PlanState;
import callbacks.BiCallback;
import callbacks.ClickAction;
import callbacks.ValueCallback;
import composition.ChangedFlags;
import composition.ComposeContext;
import content.TextItem;
import core.VoidResult;
import java.util.ArrayList;

/**
 * Calls one of seven composables by index. The meaning of first, second and third depends on
 * index, and the casts in invoke must match what was stored.
 */
public final class ComposeDispatch implements BiCallback {
    public final int index;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * changedFlags is not stored, and every branch passes update(1).
     */
    public ComposeDispatch(Object first, Object second, Object third, int changedFlags, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The label goes to second and the enum to first. This matches indexes 2 and 4, where first is
     * cast to AnswerState or CardState.
     */
    public ComposeDispatch(String label, Enum value, ClickAction onClick, int changedFlags, int index) {
        this.index = index;
        this.second = label;
        this.first = value;
        this.third = onClick;
    }

    /**
     * index is fixed at 3. callback is stored in third and secondCallback in second, and
     * selectionRows receives them in that order.
     */
    public ComposeDispatch(ArrayList list, ValueCallback callback, ValueCallback secondCallback, int changedFlags) {
        this.index = 3;
        this.first = list;
        this.third = callback;
        this.second = secondCallback;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        VoidResult unit;
        // The casts run before the switch, so a wrong composer or changed type throws whatever the
        // index.
        ComposeContext composer2 = (ComposeContext) composer;
        ((Integer) changed).intValue();
        switch (this.index) {
            case 0:
                ScreenLayouts.learnerList((ArrayList) this.first, (String) this.second, (ValueCallback) this.third, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
            case 1:
                MarkingScreens.ScoreHeader((SectionScore) this.first, (String) this.second, (BiCallback) this.third, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
            case 2:
                GameScreens.showOptionButton((String) this.second, (AnswerState) this.first, (ClickAction) this.third, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
            case 3:
                ShareScreens.selectionRows((ArrayList) this.first, (ValueCallback) this.third, (ValueCallback) this.second, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
            case 4:
                PracticeQuestionViews.showChoiceButton((String) this.second, (CardState) this.first, (ClickAction) this.third, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
            case 5:
                SheetComposables.ClickableText((TextItem) this.first, (String) this.second, (ValueCallback) this.third, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
            // Any index above 5 lands here, where first must be a PlanState, second a ClickAction
            // and third a ViewModifier.
            default:
                PlanScreens.OpenPlanButton((PlanState) this.first, (ClickAction) this.second, (ViewModifier) this.third, composer2, ChangedFlags.update(1));
                unit = VoidResult.INSTANCE;
                break;
        }
        return unit;
    }
}
