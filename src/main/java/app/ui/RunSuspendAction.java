package app.ui;

import A3.Unit;
import E3.Continuation;
import G3.SuspendLambda;
import N3.Function2;
import X3.CoroutineScope;

/**
 * Suspend wrapper that runs the task's invoke inside the coroutine and returns its result.
 */
public final class RunSuspendAction extends SuspendLambda implements Function2 {
    public final DispatchTask task;

    public RunSuspendAction(DispatchTask task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Continuation g(Continuation continuation, Object obj) {
        return new RunSuspendAction(this.task, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R4.j_2.throwOnFailure(obj);
        return this.task.invoke();
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through g, so starts never share coroutine state.
        return ((RunSuspendAction) g((Continuation) continuation, (CoroutineScope) scope)).invokeSuspend(Unit.INSTANCE);
    }
}
