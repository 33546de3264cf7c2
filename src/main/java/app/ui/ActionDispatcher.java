/*
 * Serves as a two-argument composable body that renders one lecture-form field editor, chosen by
 * kind, from a shared LectureUi state and LectureCallbacks pair. The caller passes a Composer and
 * an Integer change mask. The mask is only type-checked, and the selected FieldEditor function
 * gets the stored state and callbacks, the composer and a mask built from the constant 1.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui2.FieldEditor;

public final class ActionDispatcher implements Function2 {
    public final int kind;
    public final LectureUi state;
    public final LectureCallbacks callbacks;

    /**
     * The changed argument is accepted but not stored; only kind, state and callbacks survive
     * construction.
     */
    public ActionDispatcher(LectureUi state, LectureCallbacks callbacks, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 renders the title field, 1 the class field, 2 the subject field and 3 the
        // language field; any other value, including a negative one, falls through to the
        // transcript field.
        switch (this.kind) {
            case 0:
                // The casts throw at once if obj is not a Composer or obj2 is not a non-null
                // Integer; the Integer's value is not used.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The caller's mask is ignored: every branch starts updateChangedFlags from 1, so
                // each branch passes the same flags whatever was supplied.
                FieldEditor.titleField(this.state, this.callbacks, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                FieldEditor.classField(this.state, this.callbacks, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                FieldEditor.subjectField(this.state, this.callbacks, composer3, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                FieldEditor.languageField(this.state, this.callbacks, composer4, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                FieldEditor.transcriptField(this.state, this.callbacks, composer5, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
