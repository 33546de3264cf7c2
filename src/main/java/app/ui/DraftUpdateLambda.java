package app.ui;

import N3.Function1;
import app.feedback.FeedbackAnswer;
import app.feedback.FeedbackState;

/**
 * Maps a FeedbackUi to a copy that carries this.state.
 */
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
                // state may be null. In that case the rating and comment stay as they are in s.
                FeedbackState state = this.state;
                // Take rating and comment from the saved answer when there is one.
                FeedbackAnswer answer = state != null ? state.answer : null;
                return FeedbackUi.copy$default(s, state, answer != null ? answer.rating : s.rating, answer != null ? answer.comment : s.comment, null, false, false, null, 240);
            }
            default:
                // Other kinds copy in the state without consulting its saved answer.
                return FeedbackUi.copy$default((FeedbackUi) obj, this.state, 0, null, null, false, false, null, 253);
        }
    }
}
