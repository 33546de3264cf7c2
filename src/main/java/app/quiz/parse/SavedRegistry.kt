package app.quiz.parse

object SavedRegistry {
    val specs = listOf(
        MapSpec("chapterNotes", listOf(ExamType.SINGLE, ExamType.TRIPLE)) { it.found },
        MapSpec("savedQuizzes", listOf(ExamType.QUIZ, ExamType.SINGLE)) { it.found },
        MapSpec("savedWorksheets", listOf(ExamType.TRIPLE)) { it.found },
        MapSpec("shortNotes", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("savedExercises", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("savedExams", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("studyCards", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("savedFillBlanks", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("savedTrueFalse", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("savedMatchPairs", listOf(ExamType.SINGLE)) { it.found },
        MapSpec("savedShortAnswers", listOf(ExamType.SINGLE)) { it.found }
    )

    private val specsByField = specs.associateBy { it.field }

    // Keys are "class|subject|chapter", or the same joined by "|||", optionally prefixed by "quiz|||".
    fun parseKey(rawKey: String): ChapterRef? {
        val body = rawKey.removePrefix("quiz|||")
        val parts = when {
            "|||" in body -> body.split("|||")
            else -> body.split("|")
        }
        if (parts.size != 3) return null
        val className = parts[0].trim()
        val subject = parts[1].trim()
        val chapter = parts[2].trim()
        if (className.isEmpty() || chapter.isEmpty()) return null
        return ChapterRef(className, subject, chapter)
    }

    fun buildKey(shape: ExamType, className: String, subject: String, chapter: String): String =
        when (shape) {
            ExamType.SINGLE -> "$className|$subject|$chapter"
            ExamType.TRIPLE -> "$className|||$subject|||$chapter"
            ExamType.QUIZ -> "quiz|||$className|||$subject|||$chapter"
        }

    fun resultOf(found: Boolean): CountResult = CountResult(count = 0, found = found)

    fun findSpec(field: String): MapSpec? = specsByField[field]
}
