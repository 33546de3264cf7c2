/*
 * Dispatches a Compose content callback to one of fourteen composables, chosen by kind. The two
 * captured objects are cast to the types that composable takes. The general constructor sets kind
 * and both objects freely. One constructor fixes kind 7 for a practice question with text, and
 * another puts a U.d value in second. Every branch returns Unit after its call. If kind and the
 * stored objects' types don't match, the branch throws ClassCastException.
 */
package app.ui;

import A3.Unit;
import N3.Function0;
import N3.Function1;
import N3.Function2;
import app.plan.PlanDay;
import app.quiz.parse.Student;
import app.ui2.ComposeComponents;
import app.ui2.ComposeScreens;
import app.ui2.FeedbackScreens;
import app.ui2.FlashcardScreens;
import app.ui2.MarkingScreens;
import app.ui2.PracticeQuestionViews;
import app.ui2.ScreenLayouts;
import app.ui2.ShareScreens;
import colors.ColorItem;
import colorui.ColorItemViews;
import practice.PracticeQuestion;
import vocab.VocabViewer;

public final class DialogLambda implements Function2 {
    // Selects which composable this lambda renders.
    public final int kind;
    /**
     * The cast depends on kind: for example a String for kinds 0 and 3, a PlanDay for 6, and a
     * Student for 10.
     */
    public final Object first;
    /**
     * Usually holds the callbacks or handler for the composable. For kind 7 it holds the practice
     * question instead.
     */
    public final Object second;
    /**
     * Most kinds pass flags | 1 through M.b_2.x, so 0 becomes 1 and 4 becomes 5.
     */
    public final int flags;

    public DialogLambda(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    /**
     * Stores the text in first and the question in second, the reverse of the argument order,
     * which matches how case 7 reads them.
     */
    public DialogLambda(PracticeQuestion question, String text, int flags) {
        this.kind = 7;
        this.second = question;
        this.first = text;
        this.flags = flags;
    }

    /**
     * Puts the U.d value in second, where kind 9 and the default branch read it.
     */
    public DialogLambda(Object first, U.d color, int i, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = color;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                M.o_2 composer = (M.o_2) obj;
                ((Integer) obj2).intValue();
                // Kind 0 treats first as a message and second as a zero-argument handler.
                ScreenLayouts.errorState((String) this.first, (Function0) this.second, composer, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                M.o_2 composer2 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                MarkingScreens.ModeSelector((MarkingMode) this.first, (Function1) this.second, composer2, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                M.o_2 composer3 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                FeedbackScreens.FeedbackContent((FeedbackUi) this.first, (FeedbackCallbacks) this.second, composer3, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                M.o_2 composer4 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                ShareScreens.labelCard((String) this.first, (WriteScreenCallbacks) this.second, composer4, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 4:
                M.o_2 composer5 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                PlannerUi.PlannerScaffold((AddSheet) this.first, (PlannerCallbacks) this.second, composer5, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 5:
                M.o_2 composer6 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                PlannerUi.ReviewScaffold((BuildSheet) this.first, (PlannerCallbacks) this.second, composer6, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 6:
                M.o_2 composer7 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                PlannerUi.DaySummaryRow((PlanDay) this.first, (PlannerCallbacks) this.second, composer7, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 7:
                M.o_2 composer8 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                // Reads second before first, matching the order in which the kind-7 constructor
                // filled them.
                PracticeQuestionViews.showFeedbackBanner((PracticeQuestion) this.second, (String) this.first, composer8, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 8:
                M.o_2 composer9 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                PracticeQuestionViews.showSessionHeader((PracticeQuestion) this.first, (Function0) this.second, composer9, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 9:
                M.o_2 composer10 = (M.o_2) obj;
                ((Integer) obj2).getClass();
                // Unlike the other kinds, kind 9 passes the constant 49 through M.b_2.x and gives
                // flags unmodified as the trailing argument. The default branch does the same.
                ComposeComponents.ContainerBox((f0.q_2) this.first, (U.d) this.second, composer10, M.b_2.x(49), this.flags);
                return Unit.INSTANCE;
            case 10:
                M.o_2 composer11 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                ComposeScreens.DetailActions((Student) this.first, (RosterCallbacks) this.second, composer11, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 11:
                M.o_2 composer12 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                ComposeScreens.EditorActions((LearnerSaveAction) this.first, (RosterCallbacks) this.second, composer12, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            case 12:
                M.o_2 composer13 = (M.o_2) obj;
                ((Integer) obj2).intValue();
                FlashcardScreens.showReviewFooter((VocabViewer) this.first, (Function0) this.second, composer13, M.b_2.x(this.flags | 1));
                return Unit.INSTANCE;
            // Any kind outside 0 to 12 lands here and renders a ColorItem with the U.d value.
            default:
                M.o_2 composer14 = (M.o_2) obj;
                ((Integer) obj2).getClass();
                ColorItemViews.ColorItemView((ColorItem) this.first, (U.d) this.second, composer14, M.b_2.x(49), this.flags);
                return Unit.INSTANCE;
        }
    }
}
