/*
 * Registers each saved field with the key shapes it is stored under, and converts between those
 * keys and chapter refs.
 */
package app.quiz.parse

import app.ui.ContentMapper

object SavedRegistry {
    /**
     * Shape order matters, because lookups try keys in this order and stop at the first hit.
     */
    val specs = listOf(
        MapSpec("chapterNotes", listOf(ExamType.SINGLE, ExamType.TRIPLE), reader(18)),
        MapSpec("savedQuizzes", listOf(ExamType.QUIZ, ExamType.SINGLE), reader(23)),
        MapSpec("savedWorksheets", listOf(ExamType.TRIPLE), reader(24)),
        MapSpec("shortNotes", listOf(ExamType.SINGLE), reader(25)),
        MapSpec("savedExercises", listOf(ExamType.SINGLE), reader(26)),
        MapSpec("savedMcqs", listOf(ExamType.SINGLE), reader(27)),
        MapSpec("savedExams", listOf(ExamType.SINGLE), reader(28)),
        MapSpec("studyCards", listOf(ExamType.SINGLE), reader(29)),
        MapSpec("savedFillBlanks", listOf(ExamType.SINGLE), reader(19)),
        MapSpec("savedTrueFalse", listOf(ExamType.SINGLE), reader(20)),
        MapSpec("savedMatchPairs", listOf(ExamType.SINGLE), reader(21)),
        MapSpec("savedShortAnswers", listOf(ExamType.SINGLE), reader(22))
    )

    /** The shelf reader of [ContentMapper]'s content-check [kind]. */
    private fun reader(kind: Int): (Any?) -> CountResult = { ContentMapper(kind)(it) as CountResult }

    /**
     * Field lookup table used by findSpec.
     */
    private val specsByField = specs.associateBy { it.field }

    // Keys are "class|subject|chapter", or the same joined by "|||", optionally prefixed by "quiz|||".
    fun parseKey(rawKey: String): ChapterRef? {
        // Example: "quiz|||Ten|||Math|||Lines" gives (Ten, Math, Lines), while "Ten||Lines" splits
        // on single bars and gives an empty subject.
        val body = rawKey.removePrefix("quiz|||")
        val parts = when {
            "|||" in body -> body.split("|||")
            else -> body.split("|")
        }
        // Any count but three fails, so "Ten|Math" gives null.
        if (parts.size != 3) return null
        val className = parts[0].trim()
        val subject = parts[1].trim()
        val chapter = parts[2].trim()
        // The subject may be empty; class and chapter may not.
        if (className.isEmpty() || chapter.isEmpty()) return null
        return ChapterRef(className, subject, chapter)
    }

    /**
     * Builds the stored key for one shape, without trimming the parts.
     */
    fun buildKey(shape: ExamType, className: String, subject: String, chapter: String): String =
        when (shape) {
            ExamType.SINGLE -> "$className|$subject|$chapter"
            ExamType.TRIPLE -> "$className|||$subject|||$chapter"
            ExamType.QUIZ -> "quiz|||$className|||$subject|||$chapter"
        }

    /**
     * A count-zero result carrying only the found flag.
     */
    fun createScope(found: Boolean): CountResult = CountResult(count = 0, found = found)

    fun findSpec(field: String): MapSpec? = specsByField[field]
}
