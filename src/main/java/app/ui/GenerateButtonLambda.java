/*
 * Supplies the content of the two buttons on an import sheet. The constructor's argument order
 * decides which: sheet first gives the send button, and callbacks first gives a Quiet "Cancel".
 * Both buttons read sheet.getSending(), and their clicks run callbacks.getOnSend() or
 * callbacks.getOnClose().
 */
package app.ui;

import androidx.compose.runtime.Composer;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GenerateButtonLambda implements Function2 {
  public final int which;
  public final ImportCallbacks callbacks;
  public final ImportSheet sheet;

  public GenerateButtonLambda(ImportCallbacks callbacks, ImportSheet sheet) {
    which = 1;
    this.callbacks = callbacks;
    this.sheet = sheet;
  }

  public GenerateButtonLambda(ImportSheet sheet, ImportCallbacks callbacks) {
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
          // The body is skipped when the two low flag bits equal 2 and the composer reports
          // skipping.
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            ImportSheet sheet = this.sheet;
            String text;
            // Sending takes priority over the kind count. Otherwise all kinds give "Generate
            // everything", and for example two kinds give "Generate 2 things" while one gives
            // "Generate 1 thing".
            if (sheet.getSending()) {
              text = "Sending\u2026";
            } else if (sheet.getHasAllKinds()) {
              text = "Generate everything";
            } else {
              Set kinds = sheet.getKinds();
              text = "Generate " + kinds.size() + " thing" + (kinds.size() == 1 ? "" : "s");
            }
            // !getSending() goes in the sixth argument, so that slot turns false while a send
            // runs.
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
            // The Cancel button passes the same !getSending() value, so both buttons change
            // together while a send is running.
            ButtonsKt.OptionButton("Cancel", callbacks.getOnClose(), null, ButtonStyle2.Quiet, ButtonSize.Small, !this.sheet.getSending(), false, null, false, composer, 27654, 452);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
