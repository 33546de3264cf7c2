/*
 * Re-invokes AuthUi.showGoogleButton with the captured checked, enabled and onClick values, in the
 * shape of a recompose-scope callback. flagsArg is not read.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.AuthUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleButtonLambda implements Function2 {
  public final boolean checked;
  public final boolean enabled;
  public final Function0 onClick;
  /**
   * The change word is stored so that each re-invocation derives its flags from the same value.
   */
  public final int changed;

  public ToggleButtonLambda(boolean checked, boolean enabled, Function0 onClick, int changed) {
    this.checked = checked;
    this.enabled = enabled;
    this.onClick = onClick;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    Composer composer = (Composer) composerArg;
    // Unlike lambdas that drop changed, this one ORs in 1 before updateChangedFlags; for example, changed 6
    // becomes 7.
    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
    // The arguments keep the order checked, enabled, onClick. Both booleans share a type, so
    // swapping them would still compile.
    AuthUi.showGoogleButton(checked, enabled, onClick, composer, flags);
    return Unit.INSTANCE;
  }
}
