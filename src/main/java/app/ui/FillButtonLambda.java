/*
 * Supplies the content of the two buttons on a fill sheet. The constructor's argument order
 * decides which, and invoke renders either the send button or a Quiet "Cancel" button. Both
 * buttons read sheet.getSending() so that they follow an ongoing send. Each button's click runs a
 * callback taken from FillCallbacks.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FillButtonLambda implements Function2 {
  public final int which;
  public final FillCallbacks callbacks;
  public final FillSheet sheet;

  /**
   * Passing callbacks first selects which 1, the Cancel button. The overload at 174, with sheet
   * first, selects the send button.
   */
  public FillButtonLambda(FillCallbacks callbacks, FillSheet sheet) {
    which = 1;
    this.callbacks = callbacks;
    this.sheet = sheet;
  }

  public FillButtonLambda(FillSheet sheet, FillCallbacks callbacks) {
    which = 0;
    this.sheet = sheet;
    this.callbacks = callbacks;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    switch (which) {
      case 0:
        {
          Composer composer = (Composer) composerArg;
          // Skips the body when the low two flag bits equal 2 and the composer is skipping.
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            FillSheet sheet = this.sheet;
            String text;
            // The label is chosen in order: sending first, then all kinds, then a count. For
            // example, one kind gives "Fill 1 thing in", three give "Fill 3 things in", and an
            // empty set gives "Fill 0 things in".
            if (sheet.getSending()) {
              text = "Filling\u2026";
            } else if (sheet.hasAllKinds()) {
              text = "Fill everything in";
            } else {
              Set kinds = sheet.getKinds();
              text = "Fill " + kinds.size() + " thing" + (kinds.size() == 1 ? "" : "s") + " in";
            }
            // The sixth argument is !getSending(), so that slot is false while a send is running.
            // The click runs callbacks.getOnSend().
            ButtonsKt.OptionButton(text, callbacks.getOnSend(), null, null, ButtonSize.Small, !sheet.getSending(), false, null, false, composer, 24576, 460);
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            // Cancel also passes !getSending() and runs callbacks.getOnClose() when clicked.
            ButtonsKt.OptionButton("Cancel", callbacks.getOnClose(), null, ButtonStyle2.Quiet, ButtonSize.Small, !this.sheet.getSending(), false, null, false, composer, 27654, 452);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
