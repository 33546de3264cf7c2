/*
 * Runs as a zero-argument action that boxes its stored int as an Integer and passes it to a
 * one-argument callback. Both branches do the same, so which has no effect on the result.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
  public final int which;
  public final Function1 callback;
  public final int value;

  /**
   * The parameter order is value, which, callback, which differs from the field order.
   */
  public IntCallbackAction(int value, int which, Function1 callback) {
    this.which = which;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    switch (which) {
      case 0:
        {
          Integer boxed = value;
          callback.invoke(boxed);
          return Unit.INSTANCE;
        }
      default:
        {
          Integer boxed = value;
          callback.invoke(boxed);
          return Unit.INSTANCE;
        }
    }
  }
}
