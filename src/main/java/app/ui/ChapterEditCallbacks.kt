/*
 * Bundles the handlers a chapter editor calls: opening and closing, field edits, merge-target
 * choice, saving, and asking, cancelling or confirming a delete.
 */
package app.ui

import app.callbacks.ClickAction

data class ChapterEditCallbacks(
    val onOpen: ClickAction,
    val onClose: ClickAction,
    val onSetName: (String) -> Unit,
    val onSetClass: (String) -> Unit,
    val onSetSubject: (String) -> Unit,
    val onPickTarget: (MergeTarget) -> Unit,
    val onSave: ClickAction,
    val onAskDelete: ClickAction,
    val onCancelDelete: ClickAction,
    val onConfirmDelete: ClickAction
)
