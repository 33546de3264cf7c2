package app.actions

/** The feedback prompt has been shown, so it is not asked again. */
object FeedbackAskedSet : Edit
