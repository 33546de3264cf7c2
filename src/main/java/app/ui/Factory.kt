package app.ui

import app.ui2.JsonSectionParser.parseDiagram
import app.ui2.JsonSectionParser.parseStringList
import app.ui2.JsonSectionParser.parseObjectList
import app.quiz.parse.Card
import app.quiz.parse.ChapterRef
import app.quiz.parse.ComposeLambda
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.quiz.parse.StudyJson.chapterName
import app.quiz.parse.TermPair
import app.study.model.StudyCard
import app.study.model.StudyCardBlock
import org.json.JSONObject

/*
 * Lookups of a chapter's saved items in the study state; each returns null when
 * nothing is saved for the chapter.
 */

internal fun saved(s: StudyState, ref: ChapterRef): CardHolder? =
    StudyLookups.find(s.studyCards, "studyCards", ref)?.let { CardHolder(it) }

fun shortNotes(s: StudyState, ref: ChapterRef): ShortNotes? =
    StudyLookups.find(s.shortNotes, "shortNotes", ref)?.let { ShortNotes(it) }

fun exerciseSet(s: StudyState, ref: ChapterRef): Written? =
    StudyLookups.find(s.exercises, "savedExercises", ref)?.let { Written(it) }

/**
 * An empty map list gives null, like the other lookups, rather than an entry with nothing in it.
 */
fun cards(s: StudyState, ref: ChapterRef): MapsState? =
    StudyLookups.mapsForChapter(s, ref).takeIf { it.isNotEmpty() }?.let { MapsState(ArrayList(it)) }

fun worksheet(s: StudyState, ref: ChapterRef): Sheet? =
    StudyLookups.worksheetFor(s, ref)?.let { Sheet(it) }

fun note(s: StudyState, ref: ChapterRef): Note? =
    StudyLookups.chapterTranscripts(s, ref)?.let { Note(it) }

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
    val cards = parseObjectList(obj.optJSONArray("cards")) { ComposeLambda(24)(it) as StudyCardBlock? }
    // Cards are required. With none, no other field is read.
    if (cards.isEmpty()) return null

    // A missing title and an empty one both fall back to the chapter's name.
    val title = obj.optString("title", "").ifEmpty { fallbackTitle }
    val subtitle = obj.optString("subtitle", "")
    val terms = parseObjectList(obj.optJSONArray("terms")) { ComposeLambda(25)(it) as TermPair? }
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
