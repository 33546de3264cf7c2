package app.data

/** An entry of a keyed lazy list: [key] tells it apart from the others. */
interface ListEntry {
    fun key(): Any
}
