package app.ui

import app.plan.todayOf
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.study.model.ChapterProgress
import app.study.model.DueLesson
import app.study.model.DueSummary
import app.study.model.Streak
import app.study.model.Subject

/** The active learner's counts the home screen and the open chapter show. */
internal object DashboardStats {
    /** [ui] with its due summary, streak and open-chapter progress worked out at [nowMs]. */
    fun apply(ui: ContentUi, nowMs: Long): ContentUi {
        val state = ui.state
        val learner = state.students.firstOrNull { it.id == state.activeStudentId } ?: state.students.firstOrNull()
        val learnerId = learner?.id.orEmpty()
        // Due and new counts per chapter, in the order the cards come.
        val counts = LinkedHashMap<ChapterRef, IntArray>()
        for (card in state.cards) {
            val ref = ChapterRef(card.firstPath, card.middlePath, card.lastPath)
            val progress = state.findCard(learnerId, card.id)
            val slot = counts.getOrPut(ref) { IntArray(2) }
            if (progress == null) slot[1]++ else if (progress.dueAtMs <= nowMs) slot[0]++
        }
        val lessons = counts.filterValues { it[0] > 0 || it[1] > 0 }
            .map { (ref, c) -> DueLesson(ref, c[0], c[1]) }
            .sortedWith(compareByDescending<DueLesson> { it.dueCards }.thenByDescending { it.newCards })
        val today = todayOf(nowMs)
        val last = learner?.lastStudyDate
        val studiedToday = last == today.toString()
        // A streak counts while its last day is today or yesterday; an older one has lapsed.
        val alive = studiedToday || last == today.minusDays(1).toString()
        val streakDays = if (alive) learner?.streak ?: 0 else 0
        val due = DueSummary(lessons.sumOf { it.dueCards }, lessons.sumOf { it.newCards }, lessons, studiedToday)
        val chapter = ui.chapter?.toLink()
        val progress = chapter?.let { ref ->
            val cards = state.cards.filter { StudyLookups.matchesChapter(it, ref) }
            var known = 0
            var dueCount = 0
            var newCount = 0
            for (card in cards) {
                val p = state.findCard(learnerId, card.id)
                if (p == null) newCount++ else if (p.dueAtMs <= nowMs) dueCount++ else known++
            }
            ChapterProgress(ref, cards.size, known, dueCount, newCount)
        }
        return ui.copy(
            due = due,
            streak = Streak(streakDays, studiedToday, !alive && (learner?.streak ?: 0) > 0),
            chapterProgress = progress,
            sheets = chapter?.let { ref ->
                Subject.entries.mapNotNull { StudyLookups.find(state.practiceSets[it.key].orEmpty(), it.key, ref) }
            }.orEmpty(),
        )
    }
}
