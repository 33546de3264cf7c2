package app.ui;

import app.games.MemoryTile;
import app.study.flow.ViewModifier;
import app.ui2.GameScreens;
import app.ui2.PageScreens;
import callbacks.BiCallback;
import callbacks.ClickAction;
import callbacks.ValueCallback;
import composition.ChangedFlags;
import composition.ComposeContext;
import core.AnyCallback;
import core.VoidResult;
import java.util.List;

/**
 * Index 0 shows a memory card and any other index shows chip groups. The meaning of each field
 * depends on index.
 */
public final class ListLambda2 implements BiCallback {
    public final Object items;
    public final boolean enabled;
    public final int index;
    public final AnyCallback onSelect;
    public final Object modifier;


    /**
     * changedFlags is not stored in either constructor, and both branches pass update(1).
     */
    public ListLambda2(MemoryTile memoryTile, boolean enabled, ClickAction clickAction, ViewModifier modifier, int changedFlags) {
        this.index = 0;
        this.items = memoryTile;
        this.enabled = enabled;
        this.onSelect = clickAction;
        this.modifier = modifier;
    }

    /**
     * onChange is stored in modifier, and branch 1 casts it back to ValueCallback.
     */
    public ListLambda2(List list, ValueCallback onSelect, ValueCallback onChange, boolean enabled, int changedFlags) {
        this.index = 1;
        this.items = list;
        this.onSelect = onSelect;
        this.modifier = onChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.index) {
            case 0:
                ComposeContext composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                GameScreens.showMemoryCard((MemoryTile) this.items, this.enabled, (ClickAction) this.onSelect, (ViewModifier) this.modifier, composer2, ChangedFlags.update(1));
                return VoidResult.INSTANCE;
            default:
                composer2 = (ComposeContext) composer;
                ((Integer) changed).intValue();
                PageScreens.ChipGroups((List) this.items, (ValueCallback) this.onSelect, (ValueCallback) this.modifier, this.enabled, composer2, ChangedFlags.update(1));
                return VoidResult.INSTANCE;
        }
    }
}
