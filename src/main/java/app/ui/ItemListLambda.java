/*
 * Re-invokes HeaderUtils.PrintList with the captured items and onSelect, in the two-argument
 * callback shape that a recompose scope calls. All three branches are identical, and flagsArg is
 * ignored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.HeaderUtils;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemListLambda implements Function2 {
  public final int which;
  public final List items;
  public final Function1 onSelect;
  /**
   * This is the change word saved at construction and reused on every re-invocation.
   */
  public final int changed;

  public ItemListLambda(List items, Function1 onSelect, int changed, int which) {
    this.which = which;
    this.items = items;
    this.onSelect = onSelect;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    int which = this.which;
    Composer composer = (Composer) composerArg;
    switch (which) {
      case 0:
        {
          // The low bit is forced on before updateChangedFlags. For example, changed 4 becomes 5
          // and changed 0 becomes 1.
          int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
          HeaderUtils.PrintList(items, onSelect, composer, flags);
          return Unit.INSTANCE;
        }
      case 1:
        {
          int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
          HeaderUtils.PrintList(items, onSelect, composer, flags);
          return Unit.INSTANCE;
        }
      default:
        {
          int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
          HeaderUtils.PrintList(items, onSelect, composer, flags);
          return Unit.INSTANCE;
        }
    }
  }
}
