/*
 * Supplies two pieces of text for a note field of an import sheet: which 0 gives the label and any
 * other value gives the placeholder. The wording depends on whether the sheet has photos.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoteFieldLambda implements Function2 {
  public final int which;
  public final ImportSheet sheet;

  public NoteFieldLambda(ImportSheet sheet, int which) {
    this.which = which;
    this.sheet = sheet;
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
            // With no photos the label is "The lesson". With any photo it becomes "Anything to add
            // (optional)", because the text is then extra.
            DefaultTextKt.DefaultText(sheet.getPhotos().isEmpty() ? "The lesson" : "Anything to add (optional)", composer, 0);
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            // The placeholder follows the same photo check. An empty photo list asks for the
            // content itself, and otherwise it says the photos suffice.
            DefaultTextKt.DefaultText(sheet.getPhotos().isEmpty() ? "Paste or type the content\u2026"
                : "The photos are enough \u2014 type here only if you want to add to them.", composer, 0);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
