package app.ui

/** Item lambda for lazy lists: kind 0 reads the item at the index and yields null, any other kind yields [value]. */
class ListItemLambda(val kind: Int, val value: Any?) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        // Still indexes the list, so a bad index or a non-list value throws.
        0 -> {
            (value as List<*>)[index]
            null
        }
        else -> value
    }
}
