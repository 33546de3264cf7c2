package app.ui

import app.common.parseDiagram
import app.common.parseStringList
import app.common.toList
import app.quiz.parse.Card
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.quiz.parse.chapterName
import app.study.model.StudyCard
import org.json.JSONObject

/*
 * Lookups of a chapter's saved items in the study state; each returns null when
 * nothing is saved for the chapter.
 */

fun saved(s: StudyState, ref: ChapterRef): StudyCardEntry? =
    StudyLookups.find(s.studyCards, "studyCards", ref)?.let { StudyCardEntry(it) }

fun shortNotes(s: StudyState, ref: ChapterRef): ShortNotesEntry? =
    StudyLookups.find(s.shortNotes, "shortNotes", ref)?.let { ShortNotesEntry(it) }

fun exerciseSet(s: StudyState, ref: ChapterRef): ExerciseEntry? =
    StudyLookups.find(s.savedExercises, "savedExercises", ref)?.let { ExerciseEntry(it) }

/**
 * An empty map list gives null, like the other lookups, rather than an entry with nothing in it.
 */
fun cards(s: StudyState, ref: ChapterRef): ChapterListEntry? =
    StudyLookups.mapsForChapter(s, ref).takeIf { it.isNotEmpty() }?.let { ChapterListEntry(it) }

fun worksheet(s: StudyState, ref: ChapterRef): WorksheetEntry? =
    StudyLookups.worksheetFor(s, ref)?.let { WorksheetEntry(it) }

fun note(s: StudyState, ref: ChapterRef): NoteEntry? =
    StudyLookups.chapterTranscripts(s, ref)?.let { NoteEntry(it) }

fun allQuizzesFor(state: StudyState, ref: ChapterRef) = StudyLookups.savedList(ref, state, "savedQuizzes")

fun allMcqsFor(state: StudyState, ref: ChapterRef) = StudyLookups.savedList(ref, state, "savedMcqs")

/** Key of a card in an indexed list. */
fun cardKey(index: Int, c: Card) = c.id

/**
 * Builds a study card from a chapter's JSON, or null when the value is no object or has
 * no cards. An empty title falls back to the chapter's name.
 */
fun parseStudyCard(key: String, value: Any?): StudyCard? {
    val fallbackTitle = chapterName(key)
    // Any value that is not an object, including null, gives null.
    val obj = value as? JSONObject ?: return null
    val cards = obj.optJSONArray("cards").toList(::parseCard)
    // Cards are required. With none, no other field is read.
    if (cards.isEmpty()) return null

    // A missing title and an empty one both fall back to the chapter's name.
    val title = obj.optString("title", "").ifEmpty { fallbackTitle }
    val subtitle = obj.optString("subtitle", "")
    val terms = obj.optJSONArray("terms").toList(::parseTerm)
    val formulas = parseStringList(obj.optJSONArray("formulas"))
    // A present "diagrams" array wins even when it is empty, so a "diagram" object beside it is
    // ignored. Array entries that are not objects are dropped.
    val diagramArray = obj.optJSONArray("diagrams")
    // Older content has a single "diagram" object instead of a "diagrams" array.
    val diagrams = if (diagramArray != null) {
        (0 until diagramArray.length()).mapNotNull { i -> diagramArray.optJSONObject(i)?.let { parseDiagram(it) } }
    } else {
        // Gives an empty list when there is no single "diagram" either.
        listOfNotNull(obj.optJSONObject("diagram")?.let { parseDiagram(it) })
    }
    val remember = parseStringList(obj.optJSONArray("remember"))
    return StudyCard(title, subtitle, cards, terms, formulas, diagrams, remember)
}
