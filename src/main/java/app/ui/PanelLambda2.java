/*
 * Composable content for either a scramble game screen (index 0) or a quiz screen (index 1), each
 * built from nine constructor arguments. Both constructors spread their arguments over the same
 * fields with different types. invoke casts them back so each target receives them in constructor
 * order. Both branches pass changedFlags with bit 0 set through ChangedFlags.update and return
 * VoidResult.INSTANCE.
 */
package app.ui;

import app.games.ScrambleRound;
import app.media.PendingImage;
import app.study.flow.ViewModifier;
import app.ui2.GameScreens;
import callbacks.BiCallback;
import callbacks.ClickAction;
import callbacks.ValueCallback;
import composition.ChangedFlags;
import composition.ComposeContext;
import core.AnyCallback;
import core.VoidResult;

public final class PanelLambda2 implements BiCallback {
    public final ClickAction callback;
    public final ClickAction onA;
    public final ClickAction onB;
    public final ValueCallback onComplete;
    public final int index;
    public final AnyCallback callbackRef;
    public final Object extra;
    public final Object state;
    public final ViewModifier modifier;
    public final int changedFlags;

    /**
     * Quiz form: label goes to extra and the value callback to callbackRef; the action argument is
     * stored in field onA and the onA argument in field onB, so QuizScreen gets action before onA.
     */
    public PanelLambda2(PendingImage image, String label, ValueCallback onOption, ClickAction action, ClickAction onA, ValueCallback valueCallback, ClickAction onNext, ViewModifier modifier, int changedFlags) {
        this.index = 1;
        this.state = image;
        this.extra = label;
        this.onComplete = onOption;
        this.onA = action;
        this.onB = onA;
        this.callbackRef = valueCallback;
        this.callback = onNext;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Game form: field onComplete holds onCountChange and field callback holds the onComplete
     * argument. extra and callbackRef hold the ClickActions callback and onDone, which invoke
     * casts back to ClickAction.
     */
    public PanelLambda2(ScrambleRound round, ValueCallback onCountChange, ClickAction onDismiss, ClickAction onClear, ClickAction onComplete, ClickAction callback, ClickAction onDone, ViewModifier modifier, int changedFlags) {
        this.index = 0;
        this.state = round;
        this.onComplete = onCountChange;
        this.onA = onDismiss;
        this.onB = onClear;
        this.callback = onComplete;
        this.extra = callback;
        this.callbackRef = onDone;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposeContext composer2;
        // Index 0 is the game form; 1, and any other value, reaches QuizScreen.
        switch (this.index) {
            case 0:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                // Example: stored changedFlags 4 reaches ChangedFlags.update as 5; the incoming
                // changed is only unboxed.
                GameScreens.GameScreen((ScrambleRound) this.state, this.onComplete, this.onA, this.onB, this.callback, (ClickAction) this.extra, (ClickAction) this.callbackRef, this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
            default:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                QuizScreens.QuizScreen((PendingImage) this.state, (String) this.extra, this.onComplete, this.onA, this.onB, (ValueCallback) this.callbackRef, this.callback, this.modifier, composer2, ChangedFlags.update(this.changedFlags | 1));
                return VoidResult.INSTANCE;
        }
    }
}
