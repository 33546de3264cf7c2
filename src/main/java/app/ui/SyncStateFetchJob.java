package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that returns the repository's stored state.
 */
public final class SyncStateFetchJob extends G3.j_2 implements Function2 {
    public final StudyViewModel owner;

    public SyncStateFetchJob(StudyViewModel studyModel, Continuation continuation) {
        super(2, continuation);
        this.owner = studyModel;
    }

    @Override
    public final Continuation g(Continuation continuation, Object value) {
        // Each run gets a new instance bound to the given continuation.
        return new SyncStateFetchJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncStateFetchJob) g((Continuation) continuation, (CoroutineScope) scope)).i(Unit.INSTANCE);
    }

    @Override
    public final Object i(Object result) {
        R4.j_2.e(result);
        // Exceptions from loadState are not caught here and reach the caller.
        return owner.container.repository.loadState();
    }

}
