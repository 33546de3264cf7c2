/*
 * Adapts a DispatchTask into a two-argument suspend lambda so that it can be launched as a
 * coroutine body. Each invoke builds a fresh instance bound to the given continuation and runs the
 * task directly inside invokeSuspend, returning whatever the task returns.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RunSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DispatchTask task;

    public RunSuspendAction(DispatchTask task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance is created per start, so each run keeps its own continuation while
        // sharing the same task.
        return new RunSuspendAction(this.task, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows before the task runs if the value it is resumed with carries a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.task.invoke();
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RunSuspendAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
