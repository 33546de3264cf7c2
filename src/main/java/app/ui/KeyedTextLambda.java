/*
 * Re-invokes QuizScreens.ResultStat with the captured icon, label and value, and ignores flagsArg.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyedTextLambda implements Function2 {
  public final int iconRes;
  public final String label;
  public final long value;
  public final int changed;

  /**
   * The parameter order is iconRes, changed, value, label, so call sites must follow it rather
   * than the field order.
   */
  public KeyedTextLambda(int iconRes, int changed, long value, String label) {
    this.iconRes = iconRes;
    this.label = label;
    this.value = value;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    Composer composer = (Composer) composerArg;
    // The flags come from M.b_2.x applied to changed with its low bit set.
    int flags = M.b_2.x(changed | 1);
    String label = this.label;
    long value = this.value;
    QuizScreens.ResultStat(iconRes, label, value, composer, flags);
    return Unit.INSTANCE;
  }
}
