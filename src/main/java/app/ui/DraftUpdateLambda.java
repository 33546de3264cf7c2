/*
 * Produces a new FeedbackUi from the current one when the feedback state changes. It returns a
 * copy in one of two ways, chosen by kind, and leaves the input unchanged.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import app.feedback.FeedbackAnswer;
import app.feedback.FeedbackState;

public final class DraftUpdateLambda implements Function1 {
    public final int kind;
    public final FeedbackState state;

    public DraftUpdateLambda(FeedbackState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                FeedbackUi s = (FeedbackUi) obj;
                FeedbackState state = this.state;
                // Take rating and comment from the saved answer when there is one.
                FeedbackAnswer answer = state != null ? state.getAnswer() : null;
                // Kind 0 sets loading to false and stores the state. Without a state, or with a
                // state that has no answer, the current rating and comment are kept.
                return s.copy(false, state, answer != null ? answer.getRating() : s.getRating(), answer != null ? answer.getComment() : s.getComment(), s.getIdea(), s.getSending(), s.getSent(), s.getMessage());
            }
            default:
                // Any other kind keeps loading as it was and only swaps in the captured state.
                FeedbackUi current = (FeedbackUi) obj;
                return current.copy(current.getLoading(), this.state, current.getRating(), current.getComment(), current.getIdea(), current.getSending(), current.getSent(), current.getMessage());
        }
    }
}
