package app.importer

/** The chapter is already queued to be filled in; [jobId] is the server's job, when it says. */
data class Queued(val jobId: Long?) : RequestIssue {
    override val message = "Already on its way — it'll fill in shortly."
}

/** Filling in has started; [jobId] is the server's job, when it says. */
data class Enqueued(val jobId: Long?) : RequestIssue {
    override val message = "Filling in now — it'll appear in the chapter as it's written."
}

/** The server couldn't be reached. */
object NetworkError : RequestIssue {
    override val message = "Couldn't reach the server — check your connection and try again."
}

/** The account has no AI credits left this month. */
object NoCredits : RequestIssue {
    override val message = "You're out of AI credits for this month."
}

/** The chapter has no cards to fill anything in from. */
object NoCards : RequestIssue {
    override val message = "This chapter needs a few cards before anything can be filled in."
}

/** The chapter is missing nothing the server can write. */
object NothingToDo : RequestIssue {
    override val message = "Nothing is missing here."
}

/** The chapter was filled in a moment ago. */
object RecentlyAttempted : RequestIssue {
    override val message = "This chapter was just filled in — give it a few minutes."
}
