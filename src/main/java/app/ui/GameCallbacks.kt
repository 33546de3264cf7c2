package app.ui

/**
 * Every event the game screens route to, handed down together.
 */
internal data class GameCallbacks(
    val onOpenArcade: () -> Unit,
    val onCloseArcade: () -> Unit,
    val onPlay: (Any?) -> Any?,
    val onAnswer: (Any?) -> Any?,
    val onNextQuestion: () -> Unit,
    val onEndRound: () -> Unit,
    val onTurn: (Any?) -> Any?,
    val onCloseTiles: () -> Unit,
    val onEndMemory: () -> Unit,
    val onPickLetter: (Any?) -> Any?,
    val onUndoLetter: () -> Unit,
    val onCheckScramble: () -> Unit,
    val onSkipScramble: () -> Unit,
    val onNextScramble: () -> Unit,
    val onEndScramble: () -> Unit,
    val onTapHunt: (Any?, Any?) -> Any?,
    val onEndHunt: () -> Unit,
)
