package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the feedback state from the container's feedbackClient and returns it as the coroutine result.
 */
public final class LoadSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StudyViewModel viewModel;

    public LoadSessionCoroutine(StudyViewModel studyViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = studyViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadSessionCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((LoadSessionCoroutine) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result is passed through throwOnFailure before the feedback client is called.
        kotlin.ResultKt.throwOnFailure(result);
        return this.viewModel.container.feedbackClient.loadFeedback();
    }
}
