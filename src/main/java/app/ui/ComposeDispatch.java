/*
 * Dispatches one of seven composable calls from a single Function2 object, chosen by the index
 * fixed at construction. Each constructor stores up to three arguments in the untyped fields
 * first, second and third. invoke casts them back to the types its branch's screen function
 * expects, so a constructor's slot order must match the branch that reads it. The incoming changed
 * value is only unboxed, and it must be an Integer or the cast throws. Every branch passes
 * updateChangedFlags(1) to its target and returns Unit.
 */
package app.ui;

import app.exam.SectionScore;
import app.ui2.GameScreens;
import app.ui2.MarkingScreens;
import app.ui2.PlanScreens;
import app.ui2.PracticeQuestionViews;
import app.ui2.ScreenLayouts;
import app.ui2.ShareScreens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import billing.PlanState;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import search.TextItem;

public final class ComposeDispatch implements Function2 {
    public final int index;
    /**
     * Untyped argument slots whose type depends on index; for example, first holds a PlanState for
     * the default branch and an ArrayList for indexes 0 and 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General form: the caller supplies the branch index and must place each argument in the slot
     * its branch casts.
     */
    public ComposeDispatch(Object first, Object second, Object third, int changedFlags, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Used for indexes 2 and 4: the enum value goes into first and the label into second, matching
     * the (String) second, enum first order those branches pass.
     */
    public ComposeDispatch(String label, Enum value, Function0 onClick, int changedFlags, int index) {
        this.index = index;
        this.second = label;
        this.first = value;
        this.third = onClick;
    }

    /**
     * Fixes index 3; callback goes to third and secondCallback to second, and branch 3 passes
     * third before second, so selectionRows receives them in constructor order.
     */
    public ComposeDispatch(ArrayList list, Function1 callback, Function1 secondCallback, int changedFlags) {
        this.index = 3;
        this.first = list;
        this.third = callback;
        this.second = secondCallback;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // Indexes 0 to 5 pick a branch; any other index, such as 6, falls to OpenPlanButton with a
        // PlanState, Function0 and Modifier in first, second and third.
        switch (this.index) {
            case 0:
                ScreenLayouts.learnerList((ArrayList) this.first, (String) this.second, (Function1) this.third, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
            case 1:
                MarkingScreens.ScoreHeader((SectionScore) this.first, (String) this.second, (Function2) this.third, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
            case 2:
                GameScreens.showOptionButton((String) this.second, (AnswerState) this.first, (Function0) this.third, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
            case 3:
                ShareScreens.selectionRows((ArrayList) this.first, (Function1) this.third, (Function1) this.second, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
            case 4:
                PracticeQuestionViews.showChoiceButton((String) this.second, (CardState) this.first, (Function0) this.third, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
            case 5:
                SheetComposablesKt.ClickableText((TextItem) this.first, (String) this.second, (Function1) this.third, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
            default:
                PlanScreens.OpenPlanButton((PlanState) this.first, (Function0) this.second, (Modifier) this.third, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
