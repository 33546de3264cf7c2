/*
 * Forwards a stored string to one of the lecture callbacks, chosen by kind, when invoked with no
 * arguments.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringCallback2 implements Function0 {
    public final int kind;
    public final LectureCallbacks callbacks;
    public final String value;

    public StringCallback2(LectureCallbacks callbacks, String value, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Kind 1 sends the value to onClass; kind 0 and every other value send it to onLanguage,
        // so kind 2 with "fr" calls onLanguage("fr").
        switch (this.kind) {
            case 0:
                this.callbacks.onLanguage.invoke(this.value);
                return Unit.INSTANCE;
            case 1:
                this.callbacks.onClass.invoke(this.value);
                return Unit.INSTANCE;
            default:
                this.callbacks.onLanguage.invoke(this.value);
                return Unit.INSTANCE;
        }
    }
}
