/*
 * A NameError for a name that is too long, whose message text and toString both refer to 60
 * characters. The message is fixed in the constructor, so all instances are equal and hash alike.
 */
package naming.validation;

public final class NameTooLongError implements NameError {

    public final String message;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof NameTooLongError)) {
            return false;
        } else {
            ((NameTooLongError) obj).getClass();
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(60) is 60, so every instance has the same hash, which is consistent
        // with equals treating all instances as equal.
        return Integer.hashCode(60);
    }

    public NameTooLongError() {

        this.message = "That name is too long — keep it under 60 characters.";
    }

    @Override
    public final String message() {
        return this.message;
    }

    @Override
    public final String toString() {
        return "NameTooLong(max=60)";
    }

}
