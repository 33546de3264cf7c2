package app.ui

import app.quiz.parse.Card

/**
 * Callbacks of the card editor, bundled in one data class.
 */
data class CardEditCallbacks(
    val onAdd: () -> Unit,
    val onOpen: (Card) -> Unit,
    val onClose: () -> Unit,
    val onSetQuestion: (String) -> Unit,
    val onSetAnswer: (String) -> Unit,
    val onSave: () -> Unit,
    val onAskDelete: () -> Unit,
    val onCancelDelete: () -> Unit,
    val onConfirmDelete: () -> Unit,
)
