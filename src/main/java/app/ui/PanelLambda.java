/*
 * Restart lambda for two panels whose arguments share generic fields. The constructor chosen sets
 * kind and decides what first, second and third hold. Kind 0 comes from the text-value constructor
 * and redraws an item row. Kind 1 comes from the list constructor and redraws the today card.
 * invoke casts the fields back to the types that constructor stored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.quiz.parse.TextValue;
import app.ui2.ScreenLayouts;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PanelLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Function1 callbackA;
    public final Function1 callbackB;
    public final Object third;

    /**
     * Sets kind 1. first holds the list, second the action and third the modifier companion.
     * changed is not stored.
     */
    public PanelLambda(List list, Function1 onFirst, Function1 onSecond, Function0 action,
                       Modifier.Companion companion, int changed) {
        this.kind = 1;
        this.first = list;
        this.callbackA = onFirst;
        this.callbackB = onSecond;
        this.second = action;
        this.third = companion;
    }

    /**
     * Sets kind 0. first holds the text value, second the content UI and third a third callback.
     */
    public PanelLambda(TextValue textValue, ContentUi contentUi, Function1 onFirst,
                       Function1 onSecond, Function1 onThird, int changed) {
        this.kind = 0;
        this.first = textValue;
        this.second = contentUi;
        this.callbackA = onFirst;
        this.callbackB = onSecond;
        this.third = onThird;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Both panels rerun with only the forced bit set.
        int updated = RecomposeScopeImplKt.updateChangedFlags(1);
        switch (kind) {
            case 0: {
                Function1 secondary = callbackB;
                ScreenLayouts.itemRow((TextValue) first, (ContentUi) second, callbackA, secondary,
                        (Function1) third, composer, updated);
                return Unit.INSTANCE;
            }
        }
        // Only kind 1 objects get here, so these casts match what the list constructor stored.
        Function1 primary = callbackA;
        Function1 secondary = callbackB;
        Function0 action = (Function0) second;
        Modifier.Companion companion = (Modifier.Companion) third;
        PlannerUi.TodayCard((List) first, primary, secondary, action, companion,
                composer, updated);
        return Unit.INSTANCE;
    }
}
