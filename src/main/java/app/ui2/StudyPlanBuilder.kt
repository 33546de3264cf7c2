package app.ui2

import app.plan.ActivityType
import app.plan.PlanOffer
import app.plan.PlanSession
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import kotlin.random.Random

/** Suggests study activities for a chapter and creates [PlanSession]s from them. */
object StudyPlanBuilder {

    // ── Activity suggestion ──────────────────────────────────────

    /** Build a list of suggested activities for a chapter, each with a priority,
     *  from what material exists. */
    fun buildSuggestedActivities(
        state: StudyState,
        studentId: String,
        ref: ChapterRef,
        nowMs: Long,
    ): ArrayList<PlanOffer> {
        val list = ArrayList<PlanOffer>()
        // Count this chapter's cards: all of them, those due for review, and those never studied.
        var totalCards = 0
        var dueCards = 0
        var newCards = 0
        for (card in state.cards) {
            if (!StudyLookups.matchesChapter(card, ref)) continue
            totalCards++
            val progress = state.findCard(studentId, card.id)
            // A card with no progress for this student counts as new. It counts as due when
            // dueAtMs <= nowMs, and otherwise only toward the total.
            if (progress == null) newCards++ else if (progress.dueAtMs <= nowMs) dueCards++
        }
        if (totalCards > 0) {
            // At most one STUDY offer is made, and due cards win over new ones. Priorities: due
            // 121..150 (45 due → 150), new 101..120 (3 new → 103), otherwise 45.
            if (dueCards > 0) {
                // More due cards → higher priority
                list.add(PlanOffer(ref, ActivityType.STUDY, 120 + minOf(dueCards, 30),
                    "$dueCards card${if (dueCards == 1) "" else "s"} due"))
            } else if (newCards > 0) {
                list.add(PlanOffer(ref, ActivityType.STUDY, 100 + minOf(newCards, 20),
                    "$newCards new card${if (newCards == 1) "" else "s"}"))
            } else {
                // Nothing due and nothing new: reviewing is optional upkeep.
                list.add(PlanOffer(ref, ActivityType.STUDY, 45, "Keep it fresh"))
            }
        }
        // Other material is summarised with the card total just counted.
        val artifacts = StudyLookups.summarize(state, ref, totalCards)
        // The list keeps insertion order and is not sorted, e.g. MCQ (56) is added before EXERCISE
        // (58).
        if (artifacts.quizQuestionCount > 0) {
            list.add(PlanOffer(ref, ActivityType.QUIZ, 75, "${artifacts.quizQuestionCount} questions"))
        }
        if (artifacts.vocabWordCount > 0) {
            list.add(PlanOffer(ref, ActivityType.VOCAB, 70, "${artifacts.vocabWordCount} words"))
        }
        if (artifacts.practiceDeckCount > 0) {
            // The label always uses a fixed denominator of 4.
            list.add(PlanOffer(ref, ActivityType.PRACTICE, 65, "${artifacts.practiceDeckCount}/4 decks"))
        }
        if (artifacts.mcqQuestionCount > 0) {
            list.add(PlanOffer(ref, ActivityType.MCQ, 56, "${artifacts.mcqQuestionCount} questions"))
        }
        if (artifacts.hasExercises) {
            list.add(PlanOffer(ref, ActivityType.EXERCISE, 58, "Written questions"))
        }
        if (artifacts.hasWorksheet) {
            list.add(PlanOffer(ref, ActivityType.WORKSHEET, 54, "Practice sheet"))
        }
        if (artifacts.hasStudyCard) {
            list.add(PlanOffer(ref, ActivityType.STUDY_CARD, 50, "Full notes"))
        }
        if (artifacts.hasShortNotes) {
            list.add(PlanOffer(ref, ActivityType.SHORT_NOTES, 48, "Quick revision"))
        }
        // Games are offered with at least 4 cards or any quiz question, practice deck or
        // worksheet.
        if (totalCards >= 4 || artifacts.quizQuestionCount > 0 || artifacts.practiceDeckCount > 0 || artifacts.hasWorksheet) {
            list.add(PlanOffer(ref, ActivityType.GAMES, 44, "Play it"))
        }
        if (artifacts.hasNotes) {
            list.add(PlanOffer(ref, ActivityType.NOTES, 40, "Read the note"))
        }
        if (artifacts.mindMapCount > 0) {
            list.add(PlanOffer(
                ref, ActivityType.MINDMAP, 35,
                if (artifacts.mindMapCount == 1) "Chapter map" else "${artifacts.mindMapCount} maps",
            ))
        }
        if (artifacts.examMarks > 0) {
            list.add(PlanOffer(ref, ActivityType.EXAM, 30, "${artifacts.examMarks} marks"))
        }

        // The list is empty when the chapter has no material.
        return list
    }

    // ── Plan creation ────────────────────────────────────────────

    /**
     * Build a [PlanSession] for [activity] on [ref], with an id made of
     * "plan_", the base-36 time and six random characters.
     */
    fun createStudyPlan(
        studentId: String,
        date: String,
        ref: ChapterRef,
        activity: ActivityType,
        why: String,
        source: String,
        at: Long,
        random: Random,
    ): PlanSession {
        // at = 1000 gives "plan_rs_" plus six characters from a 36-symbol alphabet, e.g.
        // "plan_rs_k3x9a0".
        val id = "plan_${at.toString(36)}_${(1..6).map { "abcdefghijklmnopqrstuvwxyz0123456789"[random.nextInt(36)] }.joinToString("")}"

        // Creation and update times both start at `at`; a new session is not done.
        return PlanSession(
            id = id,
            studentId = studentId,
            date = date,
            className = ref.className,
            subject = ref.subject,
            chapter = ref.chapter,
            activity = activity.key,
            minutes = activity.minutes,
            why = why,
            source = source,
            done = false,
            doneAt = null,
            createdAt = at,
            updatedAt = at,
        )
    }

    // ── State helpers ────────────────────────────────────────────

    /** Collect all unique (className, subject, chapter) triples from the state. */
    fun collectUniqueRefs(state: StudyState): List<ChapterRef> {
        // Insertion order is kept: card refs come first, then refs from other material.
        val seen = LinkedHashMap<String, ChapterRef>()

        // From cards
        state.cards.forEach { card ->
            val ref = ChapterRef(
                className = card.firstPath,
                subject = card.middlePath,
                chapter = card.lastPath,
            )
            putIfAbsentRef(seen, ref)
        }

        // From the other study material
        StudyLookups.collectRefs(state).forEach { ref -> putIfAbsentRef(seen, ref) }

        return seen.values.toList()
    }

    private fun putIfAbsentRef(map: LinkedHashMap<String, ChapterRef>, ref: ChapterRef) {
        // Refs with a blank class or chapter are dropped, while a blank subject is allowed.
        if (ref.className.isBlank() || ref.chapter.isBlank()) return
        val key = "${ref.className}|${ref.subject}|${ref.chapter}"
        // The first ref seen for a key wins and later duplicates are ignored.
        if (key !in map) map[key] = ref
    }

    /** Pipe-joined key of the four parts. */
    fun buildRefKey(className: String, subject: String, chapter: String, level: String): String =
        "$className|$subject|$chapter|$level"
}
