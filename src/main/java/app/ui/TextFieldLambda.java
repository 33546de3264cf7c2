package app.ui;

import app.ui2.ScreenLayouts;
import callbacks.BiCallback;
import callbacks.ClickAction;
import composition.ChangedFlags;
import composition.ComposeContext;
import core.VoidResult;

/**
 * Two layouts share these fields. For index 0 they hold four click actions for inputOptions. For
 * index 1, title and subtitle are Strings and style is an OptionState.
 */
public final class TextFieldLambda implements BiCallback {
    public final Object title;
    public final Object subtitle;
    public final Object style;
    public final ClickAction callback;
    public final int index;


    /**
     * changedFlags is not stored in either constructor, and both branches pass update(1).
     */
    public TextFieldLambda(String title, String subtitle, OptionState optionState, ClickAction callback, int changedFlags) {
        this.index = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.style = optionState;
        this.callback = callback;
    }

    /**
     * title, subtitle and style hold ClickActions here and are cast back for index 0.
     */
    public TextFieldLambda(ClickAction callback, ClickAction title, ClickAction subtitle, ClickAction style, int changedFlags) {
        this.index = 0;
        this.callback = callback;
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.index) {
            case 0:
                ComposeContext composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                ScreenLayouts.inputOptions(this.callback, (ClickAction) this.title, (ClickAction) this.subtitle, (ClickAction) this.style, composer2, ChangedFlags.update(1));
                return VoidResult.INSTANCE;
            default:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                QuizScreens.OptionRow((String) this.title, (String) this.subtitle, (OptionState) this.style, this.callback, composer2, ChangedFlags.update(1));
                return VoidResult.INSTANCE;
        }
    }
}
