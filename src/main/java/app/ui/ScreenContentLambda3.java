/*
 * Redraws the auth screen by forwarding the captured state, the AuthForm, eight callbacks and the
 * modifier to AuthUi.showAuthScreen. flagsArg is not read.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.auth.AuthForm;
import app.auth.AuthState;
import app.ui2.AuthUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda3 implements Function2 {
  public final AuthState state;
  public final AuthForm theme;
  public final Function0 onBack;
  public final Function1 onOpen;
  /**
   * Five Function1 and three Function0 fields share types, so swapping two of them in the call at
   * 746, such as onSave and onDelete, would still compile. Keep the order of the arguments the
   * same as the order of the parameters.
   */
  public final Function1 onSave;
  public final Function1 onDelete;
  public final Function1 onShare;
  public final Function1 onRetry;
  public final Function0 onClose;
  public final Function0 onCancel;
  public final Modifier modifier;

  /**
   * changed is discarded. invoke always passes updateChangedFlags(1) and ignores flagsArg.
   */
  public ScreenContentLambda3(AuthState state, AuthForm theme, Function0 onBack, Function1 onOpen, Function1 onSave, Function1 onDelete, Function1 onShare, Function1 onRetry, Function0 onClose, Function0 onCancel,
      Modifier modifier, int changed) {
    this.state = state;
    this.theme = theme;
    this.onBack = onBack;
    this.onOpen = onOpen;
    this.onSave = onSave;
    this.onDelete = onDelete;
    this.onShare = onShare;
    this.onRetry = onRetry;
    this.onClose = onClose;
    this.onCancel = onCancel;
    this.modifier = modifier;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    Composer composer = (Composer) composerArg;
    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
    Function0 onCancel = this.onCancel;
    Modifier modifier = this.modifier;
    // The eleventh parameter takes a second change word, and modifier is passed, so no default.
    AuthUi.showAuthScreen(state, theme, onBack, onOpen, onSave, onDelete, onShare, onRetry, onClose, onCancel, modifier, composer, flags, 0, 0);
    // Unit is returned because the callback shape requires a value, even though the call has no
    // result.
    return Unit.INSTANCE;
  }
}
