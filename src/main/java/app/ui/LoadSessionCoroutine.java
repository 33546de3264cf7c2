package app.ui;

import A3.Unit;
import E3.Continuation;
import G3.SuspendLambda;
import N3.Function2;
import X3.CoroutineScope;
import domain.pair.PairParsing;

/**
 * Loads the session from the container's sessionStore and returns it as the coroutine result.
 */
public final class LoadSessionCoroutine extends SuspendLambda implements Function2 {
    public final StudyViewModel viewModel;

    public LoadSessionCoroutine(StudyViewModel studyViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = studyViewModel;
    }

    @Override
    public final Continuation g(Continuation continuation, Object value) {
        return new LoadSessionCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((LoadSessionCoroutine) g((Continuation) p2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result is passed through PairParsing.throwIfFailed before the store is touched.
        PairParsing.throwIfFailed(result);
        return this.viewModel.container.sessionStore.load();
    }
}
