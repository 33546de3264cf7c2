package app.ui

import search.TextItem

/**
 * Callbacks for the search bar.
 */
data class SearchCallbacks(
	val onOpen: () -> Unit,
	val onClose: () -> Unit,
	val onType: (String) -> Unit,
	val onHit: (TextItem) -> Unit
)
