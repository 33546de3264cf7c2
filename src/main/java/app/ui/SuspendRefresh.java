/*
 * Coroutine body that calls fetch on the owning StudyViewModel's container loading object and
 * returns whatever fetch returns. create builds a new instance bound to the same owner for each
 * run, and invoke starts it with Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public SuspendRefresh(StudyViewModel studyViewModel, Continuation completion) {
        super(2, completion);
        owner = studyViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SuspendRefresh(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // scope must be a CoroutineScope, or the cast throws ClassCastException.
        return ((SuspendRefresh) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before fetch is called.
        kotlin.ResultKt.throwOnFailure(result);
        StudyViewModel parent = owner;
        return parent.container.loading.fetch();
    }

    public final StudyViewModel owner;
}
