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
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.B()) {
            composer.R();
          } else {
            // With no photos, the typed text is the whole lesson. Once photos exist, the text is
            // presented as optional.
            J.h1_2.b(sheet.photos.isEmpty() ? "The lesson" : "Anything to add (optional)", null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.B()) {
            composer.R();
          } else {
            // Branch 1's text also depends on photos. With any photo attached, it says typing is
            // only an addition.
            J.h1_2.b(sheet.photos.isEmpty() ? "Paste or type the content\u2026"
                : "The photos are enough \u2014 type here only if you want to add to them.", null, 0L,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
