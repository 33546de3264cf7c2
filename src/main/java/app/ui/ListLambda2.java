/*
 * Composable content for either a memory card or a group of chips. The MemoryTile constructor sets
 * index 0 for showMemoryCard, and the List constructor sets index 1 for ChipGroups. The untyped
 * fields items, onSelect and modifier hold different types per branch, and invoke casts them back.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.games.MemoryTile;
import app.ui2.GameScreens;
import app.ui2.PageScreens;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListLambda2 implements Function2 {
    public final Object items;
    public final boolean enabled;
    public final int index;
    public final Function onSelect;
    public final Object modifier;


    public ListLambda2(MemoryTile memoryTile, boolean enabled, Function0 clickAction, Modifier modifier, int changedFlags) {
        this.index = 0;
        this.items = memoryTile;
        this.enabled = enabled;
        this.onSelect = clickAction;
        this.modifier = modifier;
    }

    /**
     * onChange is stored in the modifier field, so for index 1 that field holds a Function1 and is
     * passed as ChipGroups' second callback.
     */
    public ListLambda2(List list, Function1 onSelect, Function1 onChange, boolean enabled, int changedFlags) {
        this.index = 1;
        this.items = list;
        this.onSelect = onSelect;
        this.modifier = onChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both branches pass updateChangedFlags(1); the constructors' changedFlags are not kept,
        // and changed is only unboxed.
        switch (this.index) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                GameScreens.showMemoryCard((MemoryTile) this.items, this.enabled, (Function0) this.onSelect, (Modifier) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                PageScreens.ChipGroups((List) this.items, (Function1) this.onSelect, (Function1) this.modifier, this.enabled, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
