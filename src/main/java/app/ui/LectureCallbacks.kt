package app.ui

/** Interaction callbacks for the lecture workspace. */
data class LectureCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val onStart: () -> Unit,
    val onPause: () -> Unit,
    val onStop: () -> Unit,
    val onTitle: (String) -> Unit,
    val onTranscript: (String) -> Unit,
    @JvmField
    val onClass: (String?) -> Unit,
    val onSubject: (String?) -> Unit,
    @JvmField
    val onLanguage: (String?) -> Unit,
    /** Open a saved lecture. */
    val onOpenSaved: (String) -> Unit,
    val onDelete: (String) -> Unit,
    val onNew: () -> Unit,
    val onGenerate: () -> Unit,
)
