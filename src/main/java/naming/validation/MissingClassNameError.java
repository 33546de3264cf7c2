/*
 * A NameError with no fields for a missing class name, reached through the shared instance. All
 * instances are equal, have one fixed hash, and return the same message.
 */
package naming.validation;

public final class MissingClassNameError implements NameError {

    public static final MissingClassNameError instance = new MissingClassNameError();

    @Override
    public final String message() {
        return "Give the class a name first.";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MissingClassNameError)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 1768020901;
    }

    @Override
    public final String toString() {
        return "BlankClass";
    }
}
