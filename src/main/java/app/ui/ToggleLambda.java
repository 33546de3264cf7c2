/*
 * Restart lambda for three composables that each take an int, a flag and one more value. Kind 0
 * redraws the show-more control for classes, kind 1 the pair list, and any other kind the star
 * rating. The three-argument constructor always makes kind 1. The five-argument one takes kind
 * from its caller.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.FeedbackUi;
import app.ui2.MarkingScreens;
import app.ui2.ScreenLayouts;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleLambda implements Function2 {
    public final int kind;
    public final Object value;
    public final boolean flag;
    /**
     * A plain argument for kind 0 and the default, but the changed mask for kind 1.
     */
    public final int count;

    public ToggleLambda(int count, List list, boolean flag) {
        this.kind = 1;
        this.value = list;
        this.flag = flag;
        this.count = count;
    }

    /**
     * changed is not stored. Kinds 0 and the default rerun with the fixed mask 1.
     */
    public ToggleLambda(int count, boolean flag, Function function, int changed, int kind) {
        this.kind = kind;
        this.count = count;
        this.flag = flag;
        this.value = function;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ScreenLayouts.showMoreClasses(count, flag, (Function0) value, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // count supplies the mask here, and ORing in 1 forces the rerun. For example,
                // count 4 gives 5 before normalizing.
                MarkingScreens.PairList((List) value, flag, composer, RecomposeScopeImplKt.updateChangedFlags(count | 1));
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // value must be a Function1 here, while kind 0 needs a Function0.
        FeedbackUi.StarRating(count, flag, (Function1) value, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
