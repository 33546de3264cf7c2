package app.domerror;

import androidx.credentials.exceptions.domerrors.DomError;

/** A DOM error of a public-key credential, named by its androidx type or by its index among them. */
public final class DomErrorType extends DomError {
    // The androidx DOM error types in index order.
    private static final String[] NAMES = {
        "ABORT", "CONSTRAINT", "DATA_CLONE", "DATA", "ENCODING", "HIERARCHY_REQUEST", "IN_USE_ATTRIBUTE",
        "INVALID_CHARACTER", "INVALID_MODIFICATION", "INVALID_NODE_TYPE", "INVALID_STATE", "NAMESPACE",
        "NETWORK", "NO_MODIFICATION_ALLOWED", "NOT_ALLOWED", "NOT_FOUND", "NOT_READABLE", "NOT_SUPPORTED",
        "OPERATION", "OPT_OUT", "QUOTA_EXCEEDED", "READ_ONLY", "SECURITY", "SYNTAX", "TIMEOUT",
        "TRANSACTION_INACTIVE", "UNKNOWN", "VERSION", "WRONG_DOCUMENT",
    };

    public DomErrorType(String type) {
        super(type);
    }

    public DomErrorType(int index) {
        super("androidx.credentials.TYPE_" + NAMES[index] + "_ERROR");
    }
}
