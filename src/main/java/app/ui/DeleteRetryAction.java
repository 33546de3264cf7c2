/*
 * Click handler for a student row that passes the student's id to a roster callback chosen by
 * kind. Kind 0 selects, kind 1 edits, and any other kind asks to delete.
 */
package app.ui;

import app.quiz.parse.Student;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteRetryAction implements Function0 {
    public final int kind;
    public final RosterCallbacks callbacks;
    public final Student item;

    public DeleteRetryAction(RosterCallbacks rosterCallbacks, Student student, int kind) {
        this.kind = kind;
        this.callbacks = rosterCallbacks;
        this.item = student;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The id comes from the captured student, read at click time.
                callbacks.onSelect.invoke(item.id);
                return Unit.INSTANCE;
            }
            case 1: {
                callbacks.onEdit.invoke(item.id);
                return Unit.INSTANCE;
            }
        }
        // Fallback for every kind other than 0 and 1.
        callbacks.onAskDelete.invoke(item.id);
        return Unit.INSTANCE;
    }
}
