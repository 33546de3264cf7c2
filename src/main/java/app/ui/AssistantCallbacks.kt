package app.ui

/** The assistant surface's callbacks, bundled. */
data class AssistantCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val onType: (String) -> Unit,
    val onSend: () -> Unit,
    val onSuggestion: (String) -> Unit,
    val onConfirm: () -> Unit,
    val onCancel: () -> Unit,
)
