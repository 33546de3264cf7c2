/*
 * A value type with no fields whose equality, hash and text are fixed. Every instance equals every
 * other, all share one constant hash, and toString prints the same description.
 */
package app.ui2;

public final class MlKitLoggingOptions {

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any instance matches, since there are no fields to compare.
        if (obj instanceof MlKitLoggingOptions) {
            ((MlKitLoggingOptions) obj).getClass();
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return -1084845089;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=play-services-code-scanner, enableFirelog=true, firelogEventType=1}";
    }
}
