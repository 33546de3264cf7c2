package app.feedback

/** A previously-submitted rating answer (read-only here). */
public data class FeedbackAnswer(
    val rating: Int,
    val comment: String,
    val submittedAt: String,
    val locked: Boolean,
)
