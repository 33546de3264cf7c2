package app.ui

private class ListItemGetter(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Reading items[i] throws on an out-of-range index; the result is always null.
        items[i]
        return null
    }
}
