/*
 * Runs the click action that picks an export file, with which choosing the behaviour. Which 0
 * picks the only file directly, or opens the dialog when the list size is not 1. Which 1 closes
 * the dialog and picks the first file. Any other value closes the dialog and picks the second file
 * if there is one.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.export.ExportDocument;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionAction implements Function0 {
  public final int which;
  public final Function1 onPick;
  public final List files;
  public final MutableState dialogState;

  public SelectionAction(Function1 onPick, List files, MutableState dialogState) {
    which = 1;
    this.onPick = onPick;
    this.files = files;
    this.dialogState = dialogState;
  }

  public SelectionAction(List files, Function1 onPick, MutableState dialogState, int which) {
    this.which = which;
    this.files = files;
    this.onPick = onPick;
    this.dialogState = dialogState;
  }

  @Override
  public final Object invoke() {
    switch (which) {
      case 0:
        {
          List files = this.files;
          // Exactly one file is picked at once. For example, three files or an empty list set
          // dialogState to TRUE and nothing is picked.
          if (files.size() == 1) {
            Object first = CollectionsKt.first(files);
            onPick.invoke(first);
          } else {
            Boolean open = Boolean.TRUE;
            dialogState.setValue(open);
          }
          return Unit.INSTANCE;
        }
      case 1:
        {
          // The dialog is set to FALSE before onPick runs. CollectionsKt.first throws if files is
          // empty.
          dialogState.setValue(Boolean.FALSE);
          Object first = CollectionsKt.first(this.files);
          onPick.invoke(first);
          return Unit.INSTANCE;
        }
      default:
        {
          dialogState.setValue(Boolean.FALSE);
          // For a one-element list getOrNull gives null, so the click only closes the dialog.
          ExportDocument second = (ExportDocument) CollectionsKt.getOrNull(this.files, 1);
          if (second != null) {
            onPick.invoke(second);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
