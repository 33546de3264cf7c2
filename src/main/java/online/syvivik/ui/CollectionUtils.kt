package online.syvivik.ui

/** List reads the compiled code shares. */
object CollectionUtils {
    /** The first element, or null for an empty list. */
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()
}
