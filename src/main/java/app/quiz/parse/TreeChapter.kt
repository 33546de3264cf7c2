package app.quiz.parse

/** A leaf of the tree: a chapter with its card count. */
data class TreeChapter(
    override val name: String,
    val path: List<String>,
    val cardCount: Int
) : TextValue {
    /** The chapter's title: its last path segment. */
    val title: String get() = path.last()

    /** Where the chapter lives: the path before its title, e.g. "Class 4 / Science". */
    val classPath: String get() = path.dropLast(1).joinToString(" / ")

    /** Breadcrumb: the path segments between the first and the last, empty for two or fewer. */
    val subtitle: String
        get() = if (path.size > 2) path.subList(1, path.size - 1).joinToString(" / ") else ""

    /**
     * The chapter's class, subject and title; throws NoSuchElementException when path is empty.
     */
    fun toLink(): ChapterRef = ChapterRef(path.first(), subtitle, title)

    // The names the editors, planner and search call these by.
    val className: String get() = path.first()
    fun ref(): ChapterRef = toLink()
    fun toKey(): ChapterRef = toLink()
    fun chapterRef(): ChapterRef = toLink()
    fun name(): String = name
    fun subtitle(): String = subtitle
}
