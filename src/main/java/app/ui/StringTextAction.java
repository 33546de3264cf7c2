/*
 * Click handler that reports a text value to a callback. Kinds 0 and 1 pass the value's name, so
 * the value must then be a TreeBranch. Any other kind passes the value object itself.
 */
package app.ui;

import app.quiz.parse.TextValue;
import app.quiz.parse.TreeBranch;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringTextAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final TextValue value;

    public StringTextAction(Function1 callback, TextValue textValue, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = textValue;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException if this kind is built with a text value that
                // is not a branch.
                String name = ((TreeBranch) value).getName();
                callback.invoke(name);
                return Unit.INSTANCE;
            }
            case 1: {
                String name = ((TreeBranch) value).getName();
                callback.invoke(name);
                return Unit.INSTANCE;
            }
        }
        // Here the callback receives the whole value rather than a name.
        callback.invoke(value);
        return Unit.INSTANCE;
    }
}
