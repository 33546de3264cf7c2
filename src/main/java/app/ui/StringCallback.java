/*
 * Click action that passes a Student's id to a one-argument callback; both index values run the
 * same code, so index does not change the result.
 */
package app.ui;

import app.quiz.parse.Student;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallback implements Function0 {
    public final Function1 callback;
    public final Student source;
    public StringCallback(Function1 callback, Student student, int index) {
        this.index = index;
        this.callback = callback;
        this.source = student;
    }

    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The id is read from the held Student each time the action runs, not copied at
                // construction.
                String id = this.source.id;
                this.callback.invoke(id);
                return Unit.INSTANCE;
            default:
                id = this.source.id;
                this.callback.invoke(id);
                return Unit.INSTANCE;
        }
    }
}
