/*
 * Coroutine body that loads the stored study state from the repository in the view model's
 * container and returns it as the result. create copies the captured view model into a fresh
 * instance, and invoke runs it at once with Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncStateFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel owner;

    public SyncStateFetchJob(StudyViewModel studyModel, Continuation continuation) {
        super(2, continuation);
        this.owner = studyModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncStateFetchJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncStateFetchJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The repository's result is returned unchanged.
        return owner.container.repository.loadState();
    }

}
