package app.ui

/** Adds [delta] to the lecture's elapsed time. */
class AddLongToState(private val delta: Long) : (LectureUi) -> LectureUi {
    /**
     * Adds without clamping, so a negative delta lowers the time.
     */
    override fun invoke(it: LectureUi) = it.copy(elapsedMs = it.elapsedMs + delta)
}
