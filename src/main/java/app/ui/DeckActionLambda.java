/*
 * Adapts a deck screen to the two-argument callback shape of a recompose scope, so the screen can
 * be drawn again with the same deck. Every branch ignores flagsArg and passes the captured deck to
 * the composable it calls.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui2.PageScreens;
import app.ui2.PlanScreensKt;
import billing.Deck;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Branches 0 and 1 both render DeckPage, and any other which renders DeckPlan. The changed
 * constructor argument is not kept, so the flags are always RecomposeScopeImplKt.updateChangedFlags(1).
 */
public final class DeckActionLambda implements Function2 {
  /**
   * Only three cases are told apart: 0, 1, and any other value.
   */
  public final int which;
  public final Deck deck;

  public DeckActionLambda(Deck deck, int changed, int which) {
    this.which = which;
    this.deck = deck;
  }

  @Override
  public final Object invoke(Object composerArg, Object flagsArg) {
    // The composer is cast once here and shared by all branches, which keeps the cast out of each
    // case.
    int which = this.which;
    Composer composer = (Composer) composerArg;
    switch (which) {
      case 0:
        {
          int flags = RecomposeScopeImplKt.updateChangedFlags(1);
          PageScreens.DeckPage(deck, composer, flags);
          return Unit.INSTANCE;
        }
      case 1:
        {
          int flags = RecomposeScopeImplKt.updateChangedFlags(1);
          PageScreens.DeckPage(deck, composer, flags);
          return Unit.INSTANCE;
        }
      default:
        {
          int flags = RecomposeScopeImplKt.updateChangedFlags(1);
          PlanScreensKt.DeckPlan(deck, composer, flags);
          return Unit.INSTANCE;
        }
    }
  }
}
