package app.ui;

import A3.Unit;
import N3.Function1;
import N3.Function2;
import app.ui2.ScreenLayouts;

/**
 * Holds the arguments for one ScreenLayouts.itemList call.
 */
public final class ButtonLambda implements Function2 {
    // Selects the variant of this lambda; both variants render the same list.
    public final int kind;
    public final ContentUi content;
    public final Function1 onPrimary;
    public final Function1 onSecondary;
    public final Function1 onTertiary;
    public final int changed;

    public ButtonLambda(ContentUi content, Function1 onPrimary, Function1 onSecondary, Function1 onTertiary, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                M.o_2 composer = (M.o_2) obj;
                ((Integer) obj2).intValue();
                // The value of the second argument is read but not used. changed | 1 sets bit 0,
                // so a stored 4 is passed as 5.
                ScreenLayouts.itemList(this.content, this.onPrimary, this.onSecondary, this.onTertiary, composer, M.b_2.x(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                M.o_2 composer = (M.o_2) obj;
                ((Integer) obj2).intValue();
                ScreenLayouts.itemList(this.content, this.onPrimary, this.onSecondary, this.onTertiary, composer, M.b_2.x(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
