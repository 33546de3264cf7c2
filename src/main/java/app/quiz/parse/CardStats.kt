/*
 * Holds a chapter's card count, which kinds of material it has, and how many of several saved
 * kinds it holds. The getters below store nothing of their own; each reads one constructor value,
 * so changing a field changes every getter built on it.
 */
package app.quiz.parse

/** What a chapter holds: its cards and each kind of saved material. */
data class CardStats(
    val cards: Int,
    val notes: Boolean,
    val quiz: Int,
    val worksheet: Boolean,
    val shortNotes: Boolean,
    val studyCards: Boolean,
    val exercises: Boolean,
    val savedNotes: Int,
    val savedExams: Int,
    val extraSaved: Int,
    val mugWords: Int,
    val mindMaps: Int,
) {
    // The readers' names for the counts above.
    val count: Int get() = cards
    val studyCount: Int get() = cards
    val hasNote: Boolean get() = notes
    val hasNotes: Boolean get() = notes
    val quizQuestionCount: Int get() = quiz
    /**
     * This is the only getter that computes its value: quiz = 3 gives true, and quiz = 0 gives
     * false.
     */
    val hasQuiz: Boolean get() = quiz > 0
    val hasWorksheet: Boolean get() = worksheet
    val hasShortNotes: Boolean get() = shortNotes
    val hasStudyCard: Boolean get() = studyCards
    val hasComplete: Boolean get() = studyCards
    val hasExercises: Boolean get() = exercises
    val mcqQuestionCount: Int get() = savedNotes
    val examMarks: Int get() = savedExams
    val practiceDeckCount: Int get() = extraSaved
    val vocabWordCount: Int get() = mugWords
    val mindMapCount: Int get() = mindMaps
}
