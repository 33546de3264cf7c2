/*
 * Builds the composable content of two option buttons that pick an export file, with which
 * choosing the button. Branch 0 labels its button from the first file's name and remembers a
 * SelectionAction that closes the dialog and picks that file. Any other branch labels its button
 * from the second file, or shows "Cancel" when there is none, and remembers a SelectionAction
 * built with which 2. Both branches read the files list and dialogState held in the fields.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.export.ExportDocument;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * One instance serves either button, and which picks the branch in invoke. The same files, onPick
 * and dialogState are handed to the SelectionAction that the click runs.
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
          // When the two low bits of flagsArg equal 2 and the composer reports skipping, the body
          // is skipped and the earlier output stays.
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            List files = this.files;
            // CollectionsKt.first throws on an empty list, so files must hold at least one
            // document here.
            String name = ((ExportDocument) CollectionsKt.first(files)).getName();
            String label = "Answer key";
            // The match is case-sensitive because ignoreCase is false. For example, "Unit 4 Answer
            // key" gives "Answer key", but "unit 4 answer key" gives "Sheet".
            if (!StringsKt.contains(name, "Answer key", false)) {
              label = "Sheet";
            }
            composer.startReplaceGroup(-1746271574);
            Function1 onPick = this.onPick;
            // The handler is rebuilt only when onPick or files reports a change, or the stored
            // value is Composer.Empty. dialogState is not checked, so a new dialogState alone keeps
            // the old handler.
            boolean changed = composer.changed(onPick) | composer.changedInstance(files);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
              // This three-argument constructor sets which to 1, so a click closes the dialog and
              // passes the first file to onPick.
              rememberedValue = new SelectionAction(onPick, files, this.dialogState);
              composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.endReplaceGroup();
            ButtonsKt.OptionButton(label, onClick, null, null, ButtonSize.Small, false, false, null, false, composer, 24576, 492);
          }
          return Unit.INSTANCE;
        }
      default:
        {
          Composer composer = (Composer) composerArg;
          if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
          } else {
            List files = this.files;
            // For a one-element list getOrNull returns null, so the label falls back to "Cancel".
            ExportDocument second = (ExportDocument) CollectionsKt.getOrNull(files, 1);
            String label;
            if (second != null) {
              String name = second.getName();
              label = "Answer key";
              if (!StringsKt.contains(name, "Answer key", false)) {
                label = "Sheet";
              }
            } else {
              label = "Cancel";
            }
            composer.startReplaceGroup(-1746271574);
            boolean filesChanged = composer.changedInstance(files);
            Function1 onPick = this.onPick;
            boolean changed = filesChanged | composer.changed(onPick);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
              // With which 2 the action takes SelectionAction's default branch: it closes the
              // dialog and picks the second file only if one exists.
              rememberedValue = new SelectionAction(files, onPick, this.dialogState, 2);
              composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.endReplaceGroup();
            // Unlike branch 0, this button passes ButtonStyle2.Quiet in the fourth argument
            // instead of null.
            ButtonsKt.OptionButton(label, onClick, null, ButtonStyle2.Quiet, ButtonSize.Small, false, false, null, false, composer, 27648, 484);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
