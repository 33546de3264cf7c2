package app.feedback

/** What became of a submitted idea, from the server's idea_credits and idea_reason. */
public enum class IdeaOutcome(val label: String) {
    REWARDED("Thanks — that's a new idea!"),
    DUPLICATE("Someone suggested that already — noted."),
    CAP_REACHED("Idea saved — you've had this month's idea credits."),
    GRANT_FAILED("Idea saved — the credits couldn't be added just now."),
    DISABLED("Idea saved."),
    NO_ORG("Idea saved."),
    SAVED("Idea saved."),
}
