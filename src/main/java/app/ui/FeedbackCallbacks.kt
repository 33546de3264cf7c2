package app.ui

/**
 * Callbacks of the feedback UI, bundled in one data class.
 */
data class FeedbackCallbacks(
    val onOpen: () -> Unit,
    val onDismissNudge: () -> Unit,
    val onClose: () -> Unit,
    val onRate: (Byte) -> Unit,
    val onComment: (String) -> Unit,
    val onIdea: (String) -> Unit,
    val onSend: () -> Unit,
)
