package app.ui;

import callbacks.ClickAction;
import composition.StateHolder;
import core.VoidResult;

/**
 * Index 0 clears the state to null and 1 sets it to false. Index 2 and above toggle it, which
 * needs a non-null Boolean, or the cast or unboxing throws.
 */
public final class StateSetterAction implements ClickAction {
    public final StateHolder state;
    public StateSetterAction(StateHolder stateHolder, int index) {
        this.index = index;
        this.state = stateHolder;
    }

    public final int index;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                this.state.setValue(null);
                return VoidResult.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return VoidResult.INSTANCE;
            case 2:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return VoidResult.INSTANCE;
            default:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return VoidResult.INSTANCE;
        }
    }
}
