package app.ui

/**
 * onAskDelete takes an Int, while onEdit and onSelect take the StudentUi itself.
 */
data class RosterCallbacks(
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val onAdd: () -> Unit,
    val onEdit: (StudentUi) -> Unit,
    val onSelect: (StudentUi) -> Unit,
    val onCloseSheet: () -> Unit,
    val onSetName: (String) -> Unit,
    val onToggleClass: (String) -> Unit,
    val onAddClass: (String) -> Unit,
    val onSave: () -> Unit,
    val onAskDelete: (Int) -> Unit,
    val onCancelDelete: () -> Unit,
    val onConfirmDelete: () -> Unit,
)
