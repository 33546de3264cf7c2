/*
 * Coroutine body that returns the current study state held by an already loaded sync result. It
 * does no suspending work. invoke builds a fresh copy through create and runs invokeSuspend with
 * Unit, which reads the state value.
 */
package app.ui;

import app.actions.Loaded;
import app.quiz.parse.StudyState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadUserStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Loaded result;

    public LoadUserStateJob(Loaded loaded, Continuation continuation) {
        super(2, continuation);
        this.result = loaded;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets its own instance that shares the captured result.
        return new LoadUserStateJob(result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadUserStateJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        // Rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(outcome);
        // The state is read when the job runs, so it reflects the value at that moment rather than
        // when the job was created.
        return (StudyState) result.document.state.getValue();
    }

}
