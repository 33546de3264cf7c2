package app.ui

import app.importer.ChapterGaps
import app.importer.ContentKind
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState

/** What a chapter is missing that Fill missing can write from its cards. */
internal object ChapterGapFinder {
    /** The kinds of material [ref] has none of, and how many of its cards have no picture. */
    fun find(state: StudyState, ref: ChapterRef): ChapterGaps {
        val cards = state.cards.filter { StudyLookups.matchesChapter(it, ref) }
        val stats = StudyLookups.summarize(state, ref, cards.size)
        val kinds = ArrayList<ContentKind>()
        if (!stats.hasNote) kinds.add(ContentKind.NOTES)
        if (!stats.hasShortNotes) kinds.add(ContentKind.SHORT_NOTES)
        if (!stats.hasQuiz) kinds.add(ContentKind.QUIZ)
        if (stats.mcqQuestionCount == 0) kinds.add(ContentKind.MCQ)
        if (!stats.hasWorksheet) kinds.add(ContentKind.WORKSHEET)
        if (!stats.hasExercises) kinds.add(ContentKind.EXERCISE)
        if (!stats.hasStudyCard) kinds.add(ContentKind.STUDY_CARD)
        if (stats.mindMapCount == 0) kinds.add(ContentKind.MIND_MAP)
        if (stats.vocabWordCount == 0) kinds.add(ContentKind.VOCAB)
        return ChapterGaps(ref, kinds, cards.count { it.image.isNullOrBlank() })
    }
}
