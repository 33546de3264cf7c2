package app.ui

/**
 * All five handlers are required; none is nullable.
 */
data class VocabCallbacks(
    val onOpen: () -> Unit,
    val onFlip: () -> Unit,
    val onNext: () -> Unit,
    val onPrevious: () -> Unit,
    val onExit: () -> Unit,
)
