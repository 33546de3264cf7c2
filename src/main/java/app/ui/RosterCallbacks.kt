package app.ui

/**
 * onSelect, onEdit and onAskDelete take the learner's id.
 */
data class RosterCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val onAdd: () -> Unit,
    @JvmField
    val onEdit: (String) -> Unit,
    @JvmField
    val onSelect: (String) -> Unit,
    val onCloseSheet: () -> Unit,
    val onSetName: (String) -> Unit,
    val onToggleClass: (String) -> Unit,
    val onAddClass: (String) -> Unit,
    val onSave: () -> Unit,
    @JvmField
    val onAskDelete: (String) -> Unit,
    val onCancelDelete: () -> Unit,
    val onConfirmDelete: () -> Unit,
)
