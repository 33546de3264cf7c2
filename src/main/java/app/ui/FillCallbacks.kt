/*
 * Handlers for filling gaps: toggle one or all kinds, send, and edit, size and confirm a write
 * dialog.
 */
package app.ui

import app.callbacks.ClickAction

data class FillCallbacks(
    val onOpen: ClickAction,
    val onClose: ClickAction,
    val onToggleKind: (String) -> Unit,
    val onToggleAll: ClickAction,
    val onSend: ClickAction,
    val onWrite: (String) -> Unit,
    val onCloseWrite: ClickAction,
    val onConfirmWrite: ClickAction,
    val onWriteSize: (String) -> Unit
)
