package app.ui2

/** Titles for saved text that has none. */
object TitleUtil {
    /** The first line of [text], cut at a word to about 60 characters; "Lecture" for blank text. */
    fun titleFromText(text: String): String {
        val line = text.lineSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() } ?: return "Lecture"
        if (line.length <= 60) return line
        val cut = line.substring(0, 60)
        val space = cut.lastIndexOf(' ')
        return (if (space > 20) cut.substring(0, space) else cut).trimEnd() + "…"
    }
}
