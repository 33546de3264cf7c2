/*
 * Forwards a captured boolean and one object to one of four composables chosen by kind: a submit
 * button, a done toggle, a learner tag or a plan option. The two constructors differ only in
 * parameter order. No change mask is stored, so every branch passes updateChangedFlags(1).
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui2.ComposeScreens;
import app.ui2.PlanScreensKt;
import billing.PlanOption;

public final class FlagLambda implements Function2 {
    public final int kind;
    /**
     * Cast by kind to FeedbackCallbacks, Function0, String or PlanOption; a type that doesn't fit
     * the kind throws ClassCastException.
     */
    public final Object subject;
    public final boolean flag;

    public FlagLambda(Object subject, boolean flag, int i, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
    }

    public FlagLambda(boolean flag, Object subject, int i, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.subject = subject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The flag is passed first for kinds 0 and 1, but second for kind 2 and the
                // default, matching each composable's parameter order.
                app.ui2.FeedbackUi.SubmitButton(this.flag, (FeedbackCallbacks) this.subject, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                PlannerUi.DoneToggle(this.flag, (Function0) this.subject, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.LearnerTag((String) this.subject, this.flag, composer3, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                PlanScreensKt.PlanOption((PlanOption) this.subject, this.flag, composer4, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
