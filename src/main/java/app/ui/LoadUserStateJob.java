package app.ui;

import app.actions.Loaded;
import app.quiz.parse.StudyState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that reads the current state from an already loaded document.
 */
public final class LoadUserStateJob extends G3.j_2 implements Function2 {
    public final Loaded result;

    public LoadUserStateJob(Loaded loaded, Continuation continuation) {
        super(2, continuation);
        this.result = loaded;
    }

    @Override
    public final Continuation g(Continuation continuation, Object value) {
        return new LoadUserStateJob(result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadUserStateJob) g((Continuation) continuation, (CoroutineScope) scope)).i(Unit.INSTANCE);
    }

    @Override
    public final Object i(Object outcome) {
        R4.j_2.e(outcome);
        // The cast throws if the document holds a value that is not a StudyState.
        return (StudyState) result.document.state.getValue();
    }

}
