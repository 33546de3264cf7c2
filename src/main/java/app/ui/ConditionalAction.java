package app.ui;

import app.games.MemoryGame;
import app.games.MemoryTile;
import callbacks.ClickAction;
import callbacks.ValueCallback;
import core.VoidResult;

/**
 * Tile click. When exactly two tiles are face up, onAll runs instead. Otherwise the selected
 * tile's id goes to onIndex.
 */
public final class ConditionalAction implements ClickAction {
    public final ClickAction onAll;
    public final ValueCallback onIndex;
    public final MemoryTile selected;
    public final MemoryGame list;

    public ConditionalAction(MemoryGame nextRound, ClickAction onDismiss, ValueCallback onComplete, MemoryTile either) {
        this.list = nextRound;
        this.onAll = onDismiss;
        this.onIndex = onComplete;
        this.selected = either;
    }

    @Override
    public final Object invoke() {
        if (this.list.faceUp.size() == 2) {
            this.onAll.invoke();
        } else {
            Integer id = this.selected.id;
            this.onIndex.invoke(id);
        }
        return VoidResult.INSTANCE;
    }
}
