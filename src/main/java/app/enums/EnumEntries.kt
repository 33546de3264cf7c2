/*
 * Presents an enum's constants array as a read-only, serializable list whose membership and index
 * lookups use each constant's ordinal instead of scanning; they give -1 or false when the slot at
 * that ordinal holds a different object.
 */
package app.enums

import java.io.Serializable

private class EnumEntries<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), Serializable {

    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean {
        // Check by identity
        return indexOf(element) >= 0
    }

    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }

}
