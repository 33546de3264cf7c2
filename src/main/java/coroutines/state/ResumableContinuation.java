/*
 * Continuation frame for the c_2 state machine. When resumed, it stores the incoming result in
 * input, sets the top bit of labelBits and calls machine.c with itself, so the machine reads its
 * saved state from this frame.
 */
package coroutines.state;

import coroutines.state.c_2;

public final class ResumableContinuation extends G3.c_2 {
    public c_2 pendingMachine;
    public Z3.b_2 handle;
    public Object input;
    public int labelBits;
    public final c_2 machine;

    public ResumableContinuation(c_2 machine, G3.c_2 completion) {

        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object i(Object output) {
        this.input = output;
        // OR-ing Integer.MIN_VALUE sets the sign bit and keeps the lower label bits.
        this.labelBits |= Integer.MIN_VALUE;
        return this.machine.c(this);
    }
}
