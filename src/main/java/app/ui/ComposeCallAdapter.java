/*
 * Stores the arguments of a RemoteImage call, namely the url, size, modifier, radius, change mask
 * and defaults bits, and replays them as a composable body that receives a Composer and an
 * Integer. Kind 0, kind 1 and every other value make the same RemoteImage call with the same
 * stored arguments, so kind only picks which of these matching branches runs.
 */
package app.ui;

import A3.Unit;
import M.Composer;
import N3.Function2;
import Y.Modifier;
import app.ui2.ComposeHelpers;

public final class ComposeCallAdapter implements Function2 {
    public final int kind;
    public final String url;
    public final float size;
    public final Modifier modifier;
    public final float radius;
    public final int changed;
    public final int defaults;

    public ComposeCallAdapter(String url, float size, Modifier modifier, float radius, int changed, int defaults, int kind) {
        this.kind = kind;
        this.url = url;
        this.size = size;
        this.modifier = modifier;
        this.radius = radius;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The casts throw if obj is not a Composer or obj2 is not a non-null Integer; the
                // Integer's value is discarded.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored change mask is ORed with 1 before updateChangedFlags, so a stored 0
                // becomes 1, while the defaults bits pass through unchanged.
                ComposeHelpers.RemoteImage(this.url, this.size, this.modifier, this.radius, composer, M.b_2.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeHelpers.RemoteImage(this.url, this.size, this.modifier, this.radius, composer2, M.b_2.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                ComposeHelpers.RemoteImage(this.url, this.size, this.modifier, this.radius, composer3, M.b_2.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
