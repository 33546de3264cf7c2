package app.study.flow

/** How a scan of the screen's code ended: nothing (cancelled), a code, or a failure to tell. */
sealed interface Action {
    /** The scan was cancelled. */
    object None : Action

    /** The scanned code. */
    data class Scanned(val code: String) : Action

    /** Why the scanner couldn't scan. */
    data class Failed(val message: String) : Action
}
