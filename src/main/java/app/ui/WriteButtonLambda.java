/*
 * Supplies the content of a write sheet's buttons: which 0 gives "Write it" with a "Writing…"
 * text, and any other value gives a Quiet "Not now". Both read writeSheet.getWriting() and run
 * click callbacks from FillCallbacks.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WriteButtonLambda implements Function2 {
  public final int which;
  public final FillCallbacks callbacks;
  public final WriteSheetUi writeSheet;

  public WriteButtonLambda(FillCallbacks callbacks, WriteSheetUi writeSheet, int which) {
    this.which = which;
    this.callbacks = callbacks;
    this.writeSheet = writeSheet;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    switch (which) {
      case 0:
        {
          Composer composer = (Composer) composerArg;
          // The body is skipped when the two low flag bits equal 2 and the composer is skipping.
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            // Here the sixth argument is a constant false. getWriting() goes to the seventh,
            // followed by the "Writing…" text, the same shape as the Send report button in
            // ReportSheetLambda.
            ButtonsKt.OptionButton("Write it", callbacks.getOnConfirmWrite(), null, null, ButtonSize.Small, false, writeSheet.getWriting(), "Writing\u2026", false, composer, 12607494,
                300);
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            // "Not now" passes !getWriting() in the sixth argument, so that slot is false during a
            // write. Its click runs getOnCloseWrite().
            ButtonsKt.OptionButton("Not now", callbacks.getOnCloseWrite(), null, ButtonStyle2.Quiet, ButtonSize.Small, !writeSheet.getWriting(), false, null, false, composer, 27654, 452);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
