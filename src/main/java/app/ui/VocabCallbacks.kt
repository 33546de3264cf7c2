package app.ui

/**
 * All five handlers are required N3.a_2 values; none is nullable.
 */
data class VocabCallbacks(
    val onOpen: N3.a_2,
    val onFlip: N3.a_2,
    val onNext: N3.a_2,
    val onPrevious: N3.a_2,
    val onExit: N3.a_2,
)
