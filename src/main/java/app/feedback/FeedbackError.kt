package app.feedback

/** Why an idea can't be sent yet, with the note shown under the field. */
public enum class FeedbackError(val message: String) {
    EMPTY("Write the idea first."),
    TOO_SHORT("Say a little more so we can act on it."),
}
