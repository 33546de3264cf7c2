/*
 * Turns one stored string into a composable body for one of six text-rendering functions chosen by
 * kind: a label editor, a share section header, an uppercase label, a bullet item, an account
 * header or an auth error display. The second argument, an Integer change mask, is only cast and
 * discarded, and each call gets a mask built from a fixed constant.
 */
package app.ui;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import app.ui2.AuthUi;
import app.ui2.ComposeComponents;
import app.ui2.FieldEditor;
import app.ui2.PlanScreensKt;
import app.ui2.ShareScreens;

public final class ScreenActions2 implements Function2 {
    public final int kind;
    public final String text;

    /**
     * The changed argument is not stored, so the caller's mask never reaches the rendered
     * function.
     */
    public ScreenActions2(int changed, int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 to 4 each select one function; any other value, including a negative one, shows
        // the text as an auth error.
        switch (this.kind) {
            case 0:
                // The casts throw if obj is not a Composer or obj2 is not a non-null Integer.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                FieldEditor.labelEditor(this.text, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ShareScreens.sectionHeader(this.text, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeComponents.UppercaseLabel(this.text, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeComponents.BulletItem(this.text, composer4, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The other branches start updateChangedFlags from 1, but the account header is
                // called with 7.
                PlanScreensKt.AccountHeader(this.text, composer5, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            default:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                AuthUi.showError(this.text, composer6, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
