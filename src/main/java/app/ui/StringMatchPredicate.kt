/*
 * Matches a string against the selection's id: mode 0 uses current.id, any other mode uses
 * selectedId.
 */
package app.ui

import app.ui.PairUi as SelectionState

class StringMatchPredicate(
    @JvmField val selection: SelectionState,
    @JvmField val matchMode: Int
) : (String) -> Boolean {
    override fun invoke(s: String): Boolean =
        when (matchMode) {
            0 -> s == selection.current.id
            else -> s == selection.selectedId
        }
}
