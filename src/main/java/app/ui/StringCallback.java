package app.ui;

import app.quiz.parse.Student;
import callbacks.ClickAction;
import callbacks.ValueCallback;
import core.VoidResult;

/**
 * Click handler that passes source.id to callback. Both index branches do the same thing, so index
 * does not change the result.
 */
public final class StringCallback implements ClickAction {
    public final ValueCallback callback;
    public final Student source;
    public StringCallback(ValueCallback callback, Student student, int index) {
        this.index = index;
        this.callback = callback;
        this.source = student;
    }

    public final int index;

    @Override
    public final Object invoke() {
        // Any index, including values other than 0, sends the same id.
        switch (this.index) {
            case 0:
                String id = this.source.id;
                this.callback.invoke(id);
                return VoidResult.INSTANCE;
            default:
                id = this.source.id;
                this.callback.invoke(id);
                return VoidResult.INSTANCE;
        }
    }
}
