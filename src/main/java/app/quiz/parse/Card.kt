/*
 * Holds one card and reads its path as class, subject and chapter: the first segment, the joined
 * middle segments and the last segment.
 */
package app.quiz.parse

data class Card(
    val id: String,
    val question: String,
    val answer: String,
    val image: String?,
    val path: List<String>,
    val createdAt: Long
) {
    val firstPath get() = path.firstOrNull().orEmpty()
    val lastPath get() = path.lastOrNull().orEmpty()
    /**
     * Paths of two or fewer segments have no middle; [A, B, C, D] gives "B / C".
     */
    val middlePath get() = if (path.size <= 2) "" else path.subList(1, path.size - 1).joinToString(" / ")

    // The names search and the sheet writer read these by.
    val front: String get() = question
    val back: String get() = answer
    fun className(): String = firstPath
    fun subjectName(): String = middlePath
    fun chapterName(): String = lastPath
}
