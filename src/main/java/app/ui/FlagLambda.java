package app.ui;

import A3.Unit;
import N3.Function0;
import N3.Function2;
import app.ui2.ComposeScreens;
import app.ui2.FeedbackScreens;
import app.ui2.PlanScreensKt;
import billing.PlanOption;

/**
 * Renders one flag-driven composable. kind fixes how subject is cast: 0 to FeedbackCallbacks, 1 to
 * Function0, 2 to String, any other value to PlanOption. A mismatch throws ClassCastException.
 */
public final class FlagLambda implements Function2 {
    public final int kind;
    public final Object subject;
    public final boolean flag;

    public FlagLambda(Object subject, boolean flag, int i, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
    }

    /**
     * Sets the same fields as the other constructor, with the arguments in a different order.
     */
    public FlagLambda(boolean flag, Object subject, int i, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.subject = subject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                M.o_2 composer = (M.o_2) obj;
                ((Integer) obj2).getClass();
                FeedbackScreens.SubmitButton(this.flag, (FeedbackCallbacks) this.subject, composer, M.b_2.x(1));
                return Unit.INSTANCE;
            case 1:
                M.o_2 composer2 = (M.o_2) obj;
                ((Integer) obj2).getClass();
                PlannerUi.DoneToggle(this.flag, (Function0) this.subject, composer2, M.b_2.x(1));
                return Unit.INSTANCE;
            case 2:
                M.o_2 composer3 = (M.o_2) obj;
                ((Integer) obj2).getClass();
                ComposeScreens.LearnerTag((String) this.subject, this.flag, composer3, M.b_2.x(1));
                return Unit.INSTANCE;
            default:
                M.o_2 composer4 = (M.o_2) obj;
                ((Integer) obj2).getClass();
                PlanScreensKt.PlanOption((PlanOption) this.subject, this.flag, composer4, M.b_2.x(1));
                return Unit.INSTANCE;
        }
    }
}
