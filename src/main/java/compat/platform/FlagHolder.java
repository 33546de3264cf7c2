/*
 * Immutable holder for one boolean flag set in the constructor.
 */
package compat.platform;

public final class FlagHolder {

    public final boolean enabled;

    public FlagHolder(final boolean enabled) {

        this.enabled = enabled;
    }
}
