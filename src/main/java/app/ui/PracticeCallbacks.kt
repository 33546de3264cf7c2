/*
 * Bundles the practice screen's action lambdas, so one value can be passed instead of nine.
 */
package app.ui

data class PracticeCallbacks(
    val onChoose: (Int) -> Unit,
    val onJudge: (Boolean) -> Unit,
    val onReveal: () -> Unit,
    val onSelfGrade: (Boolean) -> Unit,
    val onPickLeft: (Int) -> Unit,
    val onPickRight: (Int) -> Unit,
    val onNext: () -> Unit,
    val onSkip: () -> Unit,
    val onExit: () -> Unit,
)
