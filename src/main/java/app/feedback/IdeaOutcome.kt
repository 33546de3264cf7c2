package app.feedback

/** What became of a submitted idea, from the server's idea_credits and idea_reason. */
public enum class IdeaOutcome {
    REWARDED,
    DUPLICATE,
    CAP_REACHED,
    GRANT_FAILED,
    DISABLED,
    NO_ORG,
    SAVED,
}
