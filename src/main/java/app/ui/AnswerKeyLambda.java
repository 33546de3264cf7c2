package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.upload.UploadedFile;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * which 0 draws the first file's button and other values draw the second's. Each click handler is
 * a SelectionAction reused between passes.
 */
public final class AnswerKeyLambda implements Function2 {
  public final int which;
  public final List files;
  public final Function1 onPick;
  public final MutableState dialogState;

  public AnswerKeyLambda(List files, Function1 onPick, MutableState dialogState, int which) {
    this.which = which;
    this.files = files;
    this.onPick = onPick;
    this.dialogState = dialogState;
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
            List files = this.files;
            String name = ((UploadedFile) B3.n_2.z(files)).name;
            String label = "Answer key";
            // Any name that fails this check is labelled "Sheet".
            if (!V3.e_2.n(name, "Answer key", false)) {
              label = "Sheet";
            }
            composer.W(-1746271574);
            Function1 onPick = this.onPick;
            // The handler is rebuilt only when onPick or files reports a change, or the stored
            // value is M.k_2.a. dialogState is not checked, so a new dialogState alone keeps the
            // old handler.
            boolean changed = composer.g(onPick) | composer.i(files);
            Object rememberedValue = composer.L();
            if (changed || rememberedValue == M.k_2.a) {
              // The three-argument constructor sets which to 1: close the dialog, then pick the
              // first file.
              rememberedValue = new SelectionAction(onPick, files, this.dialogState);
              composer.h0(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.p(false);
            AppButtonKt.AppButton(label, onClick, null, null, ButtonSize.Small, false, false, null, false, composer, 24576, 492);
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.B()) {
            composer.R();
          } else {
            List files = this.files;
            UploadedFile second = (UploadedFile) B3.n_2.B(1, files);
            String label;
            if (second != null) {
              String name = second.name;
              label = "Answer key";
              if (!V3.e_2.n(name, "Answer key", false)) {
                label = "Sheet";
              }
            } else {
              // With no second file the button reads "Cancel", and its action only closes the
              // dialog.
              label = "Cancel";
            }
            composer.W(-1746271574);
            boolean filesChanged = composer.i(files);
            Function1 onPick = this.onPick;
            boolean changed = filesChanged | composer.g(onPick);
            Object rememberedValue = composer.L();
            if (changed || rememberedValue == M.k_2.a) {
              // which 2 closes the dialog and picks the second file only when one exists.
              rememberedValue = new SelectionAction(files, onPick, this.dialogState, 2);
              composer.h0(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.p(false);
            AppButtonKt.AppButton(label, onClick, null, ButtonVariant.Quiet, ButtonSize.Small, false, false, null, false, composer, 27648, 484);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
