package app.ui

/** The reading surface's callbacks, bundled. */
data class ReadingCallbacks(
    val onNote: () -> Unit,
    val onShortNotes: () -> Unit,
    val onStudyCard: () -> Unit,
    val onWorksheet: () -> Unit,
    val onExercise: () -> Unit,
    val onMindMaps: () -> Unit,
    val onExam: () -> Unit,
    val onReveal: (String) -> Unit,
    val onClose: () -> Unit,
)
