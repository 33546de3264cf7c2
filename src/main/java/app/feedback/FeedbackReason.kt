package app.feedback

/** Why a user reports something the AI made, with its wire code and label. */
public enum class FeedbackReason(val code: String, val label: String) {
    OFFENSIVE("offensive", "Offensive or inappropriate"),
    HARMFUL("harmful", "Harmful or unsafe"),
    WRONG("wrong", "Wrong or misleading"),
    OTHER("other", "Something else"),
}
