package app.actions

class Loaded(@JvmField val document: StudyJsonEditor) : LoadResult {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Loaded -> false
        // Equality and hash delegate entirely to the wrapped document.
        document == other.document -> true
        else -> false
    }
    override fun hashCode() = document.hashCode()
    override fun toString() = "Loaded(document=$document)"
}
