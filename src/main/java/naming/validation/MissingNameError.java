/*
 * A NameError with no fields for a missing name, reached through the shared instance. All
 * instances are equal and share one fixed hash.
 */
package naming.validation;

public final class MissingNameError implements NameError {

    public static final MissingNameError instance = new MissingNameError();

    @Override
    public final String message() {
        return "Give them a name first.";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MissingNameError)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 1581371070;
    }

    @Override
    public final String toString() {
        return "BlankName";
    }
}
