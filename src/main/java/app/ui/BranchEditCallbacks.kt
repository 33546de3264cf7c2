package app.ui

import app.quiz.parse.TreeBranch as Branch

/**
 * Callbacks of the subject/unit editing dialog: rename, delete with preview, merge
 * confirmation. [onOpen] carries the tapped [Branch].
 */
data class BranchEditCallbacks(
    val onOpen: (Branch) -> Unit, val onClose: () -> Unit,
    val onSetName: (String) -> Unit,
    val onSave: () -> Unit,
    val onAskDelete: () -> Unit, val onCancelDelete: () -> Unit,
    val onConfirmDelete: () -> Unit,
)
