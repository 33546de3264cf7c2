package app.ui;

import callbacks.BiCallback;
import core.VoidResult;
import coroutine.Completion;
import domain.pair.PairParsing;
import suspending.SuspendBlock;
import tasks.TaskScope;

/**
 * Suspend block whose result is owner.container.loading.fetch().
 */
public final class SuspendRefresh extends SuspendBlock implements BiCallback {
    public SuspendRefresh(StudyViewModel studyViewModel, Completion completion) {
        super(2, completion);
        owner = studyViewModel;
    }

    /**
     * value is ignored, and each run gets a new instance bound to completion.
     */
    @Override
    public final Completion create(Completion completion, Object value) {
        return new SuspendRefresh(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // scope must be a TaskScope, or the cast throws ClassCastException.
        return ((SuspendRefresh) create((Completion) completion, (TaskScope) scope)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PairParsing.throwIfFailed(result);
        StudyViewModel parent = owner;
        return parent.container.loading.fetch();
    }

    public final StudyViewModel owner;
}
