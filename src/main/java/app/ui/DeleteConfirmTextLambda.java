/*
 * Content lambda for the text of a student-delete dialog. Kind 0 draws the title question, and any
 * other kind draws the warning body. Both are built around the captured student's name.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import app.quiz.parse.Student;
import app.util.StringFormat;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteConfirmTextLambda implements Function2 {
    public final int kind;
    public final Student item;

    public DeleteConfirmTextLambda(Student student, int kind) {
        this.kind = kind;
        this.item = student;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // Nothing changed: skip this group.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                Student student = item;
                // The builder starts with the prefix. appendTo receives the name, the suffix and
                // the builder, and returns the text that is shown.
                StringBuilder sb = new StringBuilder("Delete ");
                String text = StringFormat.appendTo(student.getName(), "?", sb);
                // A mask of 0 tells DefaultText nothing about its argument, so it compares the
                // text itself.
                DefaultTextKt.DefaultText(text, composer, 0);
                return Unit.INSTANCE;
            }
        }
        Composer composer = (Composer) composerArg;
        // Same skip test as kind 0. The low bits equal to 2 with a skipping composer leave the
        // group untouched.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Any kind other than 0 draws the long warning.
        Student student = item;
        StringBuilder sb = new StringBuilder("This removes ");
        String text = StringFormat.appendTo(student.getName(), " and everything they have studied \u2014 what they know, what is due, their streak. The classes, chapters and cards stay. It cannot be undone here.", sb);
        DefaultTextKt.DefaultText(text, composer, 0);
        return Unit.INSTANCE;
    }
}
