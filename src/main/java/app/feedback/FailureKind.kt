package app.feedback

/** Why sending feedback failed: no connection, a server fault, or the server refused it. */
public enum class FailureKind(val message: String) {
    OFFLINE("You're offline — check your connection and try again."),
    SERVER("Something went wrong on our side. Try again in a moment."),
    REFUSED("That couldn't be sent."),
}
