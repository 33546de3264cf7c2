/*
 * Click action that writes one MutableState: index 0 clears it to null, index 1 sets false, and 2
 * or any other index flips the Boolean it holds.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final MutableState state;
    public StateSetterAction(MutableState stateHolder, int index) {
        this.index = index;
        this.state = stateHolder;
    }

    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                // Toggling reads the current value as a Boolean, so a null or non-Boolean value
                // here makes the cast or unboxing throw.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Unit.INSTANCE;
        }
    }
}
