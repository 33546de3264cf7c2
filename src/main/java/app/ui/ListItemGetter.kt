package app.ui

/** A lazy list's content type: whatever the caller's lambda number [kind], item [i] is read and null is the type. */
internal class ListItemGetter(private val kind: Int, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Reading items[i] throws on an out-of-range index; the result is always null.
        items[i]
        return null
    }
}
