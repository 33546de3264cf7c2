/*
 * Click handler for a memory-game tile: when the game has exactly two tiles in faceUp it runs
 * onAll, otherwise it passes the selected tile's id to onIndex.
 */
package app.ui;

import app.games.MemoryGame;
import app.games.MemoryTile;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction implements Function0 {
    public final Function0 onAll;
    public final Function1 onIndex;
    public final MemoryTile selected;
    public final MemoryGame list;

    public ConditionalAction(MemoryGame nextRound, Function0 onDismiss, Function1 onComplete, MemoryTile either) {
        this.list = nextRound;
        this.onAll = onDismiss;
        this.onIndex = onComplete;
        this.selected = either;
    }

    @Override
    public final Object invoke() {
        // Only a size of exactly 2 calls onAll; sizes 0, 1 or 3 all take the else branch.
        if (this.list.faceUp.size() == 2) {
            this.onAll.invoke();
        } else {
            Integer id = this.selected.id;
            this.onIndex.invoke(id);
        }
        return Unit.INSTANCE;
    }
}
