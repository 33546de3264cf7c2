package app.ui

/**
 * The callbacks of the exam screen, bundled in one value.
 */
data class ExamCallbacks(
    val onTab: (Int) -> Unit,
    val onPickStudent: (String) -> Unit,
    val onMark: (String, String) -> Unit,
    val onSave: () -> Unit,
    val onReveal: (String) -> Unit,
    val onClose: () -> Unit,
)
