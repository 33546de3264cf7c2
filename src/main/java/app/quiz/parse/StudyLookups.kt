/*
 * Answers per-chapter questions about a study state: which chapters have saved material, and what
 * is stored for one chapter. Keyed tables are searched with the keys SavedRegistry builds for each
 * of a field's shapes, while cards, mind maps and vocab sets are matched by comparing path or ref
 * parts. summarize gathers all of these into one CardStats.
 */
package app.quiz.parse

import app.study.model.Worksheet as DeckNote
import app.study.model.Subject
import app.exam.Exam
import app.study.quiz.QuestionSet as Exercise
import app.mindmap.MindMap
import app.study.model.ChapterNote
import text.sameText
import vocab.VocabSet
import worksheet.Worksheet

object StudyLookups {
    /**
     * summarize counts these four fields together as extraSaved, so that value ranges from 0 to 4.
     */
    val extraKinds = setOf("savedFillBlanks", "savedTrueFalse", "savedMatchPairs", "savedShortAnswers")

    /**
     * Chapters appear in the order first seen, walking fields in registry order.
     */
    fun collectRefs(state: StudyState): List<ChapterRef> {
        val found = linkedMapOf<String, ChapterRef>()
        for (mapping in SavedRegistry.specs) {
            val entries = state.artifacts[mapping.field] ?: continue
            for ((key, result) in entries) {
                if (!result.found) continue
                val ref = SavedRegistry.parseKey(key) ?: continue
                val grouped = "${ref.className}|${ref.subject}|${ref.chapter}"
                // The same chapter saved under several fields or key shapes yields one ref, the
                // first found.
                found.getOrPut(grouped) { ref }
            }
        }
        return found.values.toList()
    }

    // A negative cardCount means the matching cards are counted here.
    fun summarize(state: StudyState, ref: ChapterRef, cardCount: Int): CardStats = with(state) {
        // A count of zero or more is used as given, skipping the scan over every card.
        val cards = if (cardCount < 0) this.cards.count { matchesChapter(it, ref) } else cardCount
        CardStats(
            cards = cards,
            notes = findSavedEntry(ref, "chapterNotes") != null,
            quiz = findSavedEntry(ref, "savedQuizzes")?.count ?: 0,
            worksheet = findWorksheet(ref) != null,
            shortNotes = findSavedEntry(ref, "shortNotes") != null,
            studyCards = findSavedEntry(ref, "studyCards") != null,
            exercises = findSavedEntry(ref, "savedExercises") != null,
            savedNotes = findSavedEntry(ref, "savedMcqs")?.count ?: 0,
            savedExams = findExam(state, ref)?.count() ?: 0,
            extraSaved = extraKinds.count { findSavedEntry(ref, it) != null },
            mugWords = findStudyGuide(ref)?.words?.size ?: 0,
            mindMaps = findNotesFor(ref).size
        )
    }

    /**
     * Unlike find, an entry whose found flag is false does not end the search; the next shape is
     * tried.
     */
    private fun StudyState.findSavedEntry(ref: ChapterRef, field: String): CountResult? {
        val table = artifacts[field] ?: return null
        val mapping = SavedRegistry.findSpec(field) ?: return null
        for (shape in mapping.keys) {
            val key = SavedRegistry.buildKey(shape, ref.className, ref.subject, ref.chapter)
            val result = table[key] ?: continue
            if (result.found) return result
        }
        return null
    }

    /**
     * Returns the first non-null value over the field's shapes; for savedQuizzes that is
     * "quiz|||Ten|||Math|||Lines" before "Ten|Math|Lines". Keys must match exactly, so differences
     * in case or spacing miss.
     */
    fun <T> find(table: Map<String, T>, field: String, ref: ChapterRef): T? {
        val mapping = SavedRegistry.findSpec(field) ?: return null
        for (shape in mapping.keys) {
            val key = SavedRegistry.buildKey(shape, ref.className, ref.subject, ref.chapter)
            val found = table[key]
            if (found != null) return found
        }
        return null
    }

    /**
     * savedExams has only the single-bar shape.
     */
    fun findExam(state: StudyState, ref: ChapterRef): Exam? = find(state.exams, "savedExams", ref)

    /** [findExam] under the name the write-sheet action uses. */
    fun savedPaper(state: StudyState, ref: ChapterRef): Exam? = findExam(state, ref)

    /** [matchesChapter] under the name the sheet writer uses. */
    fun matchesCard(card: Card, ref: ChapterRef): Boolean = matchesChapter(card, ref)

    /**
     * Compares case-insensitively, and the ref subject is matched against the middle segments
     * joined by " / ", so subject "Math / Algebra" matches path [Ten, Math, Algebra, Lines].
     */
    fun matchesChapter(card: Card, ref: ChapterRef): Boolean = with(card) {
        firstPath.equals(ref.className, ignoreCase = true) &&
            middlePath.equals(ref.subject, ignoreCase = true) &&
            lastPath.equals(ref.chapter, ignoreCase = true)
    }

    // The names the reading lookups (app/ui/Factory.kt) use.
    fun mapsForChapter(state: StudyState, ref: ChapterRef): List<MindMap> = state.findNotesFor(ref)
    fun worksheetFor(state: StudyState, ref: ChapterRef): Worksheet? = state.findWorksheet(ref)
    fun chapterTranscripts(state: StudyState, ref: ChapterRef): ChapterNote? = findChapterNotes(state, ref)

    /** Every saved question set on [field] that is filed under the chapter. */
    fun savedList(ref: ChapterRef, state: StudyState, field: String): List<Exercise> =
        state.questionSets[field].orEmpty().filterKeys { key -> refsMatch(ref, SavedRegistry.parseKey(key)) }.values.toList()

    /**
     * The map's own ref is passed first, so its parts are the trimmed ones.
     */
    fun StudyState.findNotesFor(ref: ChapterRef): List<MindMap> =
        mindMaps.filter { it.ref != null && refsMatch(it.ref, ref) }

    fun findChapterNotes(state: StudyState, ref: ChapterRef): ChapterNote? = find(state.notes, "chapterNotes", ref)

    /**
     * The deck key names both the practice-set table and the registry spec, and without a spec the
     * lookup gives null.
     */
    fun StudyState.findDeckEntry(deck: Subject, ref: ChapterRef): DeckNote? {
        val table = practiceSets[deck.key] ?: return null
        val mapping = SavedRegistry.findSpec(deck.key) ?: return null
        for (shape in mapping.keys) {
            val key = SavedRegistry.buildKey(shape, ref.className, ref.subject, ref.chapter)
            val found = table[key]
            if (found != null) return found
        }
        return null
    }

    /**
     * Same shape-by-shape search as find, over the question sets of one field.
     */
    fun StudyState.findExercise(ref: ChapterRef, field: String): Exercise? {
        val table = questionSets[field] ?: return null
        val mapping = SavedRegistry.findSpec(field) ?: return null
        for (shape in mapping.keys) {
            val key = SavedRegistry.buildKey(shape, ref.className, ref.subject, ref.chapter)
            val found = table[key]
            if (found != null) return found
        }
        return null
    }

    // Only this ref's parts are trimmed before comparing.
    fun refsMatch(ref: ChapterRef, other: ChapterRef?): Boolean = other != null && with(ref) {
        other.className.sameText(className.trim()) &&
            other.subject.sameText(subject.trim()) &&
            other.chapter.sameText(chapter.trim())
    }

    /**
     * Returns the first vocab set whose chapter matches, with the set's parts being the trimmed
     * ones.
     */
    fun StudyState.findStudyGuide(ref: ChapterRef): VocabSet? =
        vocabSets.firstOrNull { it.chapter != null && refsMatch(it.chapter, ref) }

    /**
     * savedWorksheets has only the triple-bar shape, so only "class|||subject|||chapter" keys are
     * found.
     */
    fun StudyState.findWorksheet(ref: ChapterRef): Worksheet? = find(worksheets, "savedWorksheets", ref)
}
