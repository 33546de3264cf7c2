/*
 * Composable content for either a set of input options (index 0) or one quiz option row (index 1).
 * The fields title, subtitle and style hold two Strings and an OptionState for the row, but three
 * Function0 actions for the input options. invoke casts them to match.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.ScreenLayouts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final Object title;
    public final Object subtitle;
    public final Object style;
    public final Function0 callback;
    public final int index;


    /**
     * Index 1: optionState is stored in style, and the click callback is passed last to OptionRow.
     */
    public TextFieldLambda(String title, String subtitle, OptionState optionState, Function0 callback, int changedFlags) {
        this.index = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.style = optionState;
        this.callback = callback;
    }

    /**
     * Index 0: callback is passed first to inputOptions; here title, subtitle and style hold
     * actions, not text.
     */
    public TextFieldLambda(Function0 callback, Function0 title, Function0 subtitle, Function0 style, int changedFlags) {
        this.index = 0;
        this.callback = callback;
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both branches pass updateChangedFlags(1); neither constructor keeps its changedFlags.
        switch (this.index) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                ScreenLayouts.inputOptions(this.callback, (Function0) this.title, (Function0) this.subtitle, (Function0) this.style, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                QuizScreens.OptionRow((String) this.title, (String) this.subtitle, (OptionState) this.style, this.callback, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
