package app.ui

class StringMatchPredicate(
    @JvmField val selection: SelectionState,
    @JvmField val matchMode: Int
) : N3.c_2<String, Boolean> {
    /**
     * Mode 0 compares with the id of selection.current; every other mode compares with selectedId.
     */
    override fun invoke(s: String): Boolean =
        when (matchMode) {
            0 -> s == selection.current.id
            else -> s == selection.selectedId
        }
}
