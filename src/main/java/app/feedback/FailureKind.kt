package app.feedback

/** Why sending feedback failed: no connection, a server fault, or the server refused it. */
public enum class FailureKind {
    OFFLINE,
    SERVER,
    REFUSED,
}
