// Part of the stand-in for the app's server: the account's study document (the JSON the app's
// SnapshotLoader reads and StudyJsonEditor writes), /api/sync/state, and filing generated material
// into the document.
package server

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** A chapter's place: class, subject and chapter. */
data class Ref(val cls: String, val subject: String, val chapter: String) {
    /** The "class|subject|chapter" key most shelves use. */
    fun single(): String = "$cls|$subject|$chapter"

    /** The "class|||subject|||chapter" key of saved worksheets. */
    fun triple(): String = "$cls|||$subject|||$chapter"

    /** The "quiz|||class|||subject|||chapter" key of saved quizzes. */
    fun quiz(): String = "quiz|||$cls|||$subject|||$chapter"

    /** The card path: class, the subject's parts, chapter. */
    fun path(): List<String> = listOf(cls) + subject.split(" / ").filter { it.isNotBlank() } + chapter

    /** Whether [other] names the same chapter, ignoring case and outer spaces. */
    fun same(other: Ref): Boolean =
        cls.trim().equals(other.cls.trim(), true) && subject.trim().equals(other.subject.trim(), true) &&
            chapter.trim().equals(other.chapter.trim(), true)
}

/** A kind of generated material filed per chapter: its key, shelf, key shape, and the id the pair screen uses. */
class Kind(val id: String, val shelf: String, val key: (Ref) -> String, val pairId: String)

/** Material filed per chapter on a shelf of the document; cards, vocab and mind maps are filed apart. */
val SHELF_KINDS = listOf(
    Kind("notes", "chapterNotes", Ref::single, "notes"),
    Kind("short_notes", "shortNotes", Ref::single, "notes"),
    Kind("quiz", "savedQuizzes", Ref::quiz, "quiz"),
    Kind("mcq", "savedExams", Ref::single, "mcq"),
    Kind("worksheet", "savedWorksheets", Ref::triple, "worksheet"),
    Kind("exercise", "savedExercises", Ref::single, "exercise"),
    Kind("study_card", "studyCards", Ref::single, "studycard"),
    Kind("fill_blanks", "savedFillBlanks", Ref::single, "fillblanks"),
    Kind("true_false", "savedTrueFalse", Ref::single, "truefalse"),
    Kind("match_pairs", "savedMatchPairs", Ref::single, "matchpairs"),
    Kind("short_answers", "savedShortAnswers", Ref::single, "shortanswers"),
)

/** The app's content kinds (its ContentKind keys), in the order jobs write them: "everything". */
val ALL_KINDS = listOf("cards", "notes", "short_notes", "quiz", "mcq", "worksheet", "exercise", "study_card", "mind_map", "vocab", "card_images", "vocab_images")

/** The kind a client's key means ("MCQ", "exam", "study-card", "fillblanks" …), or null. */
fun kindOf(key: String): String? {
    val plain = key.lowercase().filter { it.isLetter() }.removeSuffix("s")
    val alias = mapOf("exam" to "mcq", "flashcard" to "card", "chapternote" to "note", "vocabulary" to "vocab")
    val wanted = alias[plain] ?: plain
    return (ALL_KINDS + SHELF_KINDS.map { it.id }).firstOrNull { it.filter { c -> c.isLetter() }.removeSuffix("s") == wanted }
}

/** The chapter a document card belongs to: from its path, else its className/subject/chapter. */
fun refOfCard(card: JSONObject): Ref {
    val path = card.optJSONArray("path")?.let { a -> (0 until a.length()).map { a.optString(it).trim() }.filter { it.isNotEmpty() } }.orEmpty()
    if (path.size >= 2) return Ref(path.first(), path.subList(1, path.size - 1).joinToString(" / "), path.last())
    return Ref(card.optString("className"), card.optString("subject"), card.optString("chapter"))
}

/** The objects of a JSON array. */
fun objects(array: JSONArray?): List<JSONObject> = (0 until (array?.length() ?: 0)).mapNotNull { array!!.optJSONObject(it) }

/** The chapter's cards in the document. */
fun cardsOf(doc: JSONObject, ref: Ref): List<QA> =
    objects(doc.optJSONArray("cards")).filter { refOfCard(it).same(ref) }.map { QA(it.optString("question"), it.optString("answer")) }

/** Every chapter of the document that has cards, with its cards, in first-seen order. */
fun chaptersOf(doc: JSONObject): Map<Ref, List<QA>> {
    val chapters = LinkedHashMap<Ref, MutableList<QA>>()
    for (card in objects(doc.optJSONArray("cards"))) {
        val ref = refOfCard(card)
        val key = chapters.keys.firstOrNull { it.same(ref) } ?: ref
        chapters.getOrPut(key) { ArrayList() }.add(QA(card.optString("question"), card.optString("answer")))
    }
    return chapters
}

/** The chapter note's text, or "". */
fun noteOf(doc: JSONObject, ref: Ref): String = doc.optJSONObject("chapterNotes")?.optJSONObject(ref.single())?.optString("text").orEmpty()

/** Whether the document already holds [kind] for the chapter. */
fun hasKind(doc: JSONObject, kind: String, ref: Ref): Boolean {
    SHELF_KINDS.firstOrNull { it.id == kind }?.let { return doc.optJSONObject(it.shelf)?.has(it.key(ref)) == true }
    val sets = when (kind) {
        "cards" -> return cardsOf(doc, ref).isNotEmpty()
        "vocab" -> doc.optJSONObject("vocabSets")
        "mind_map" -> doc.optJSONObject("mindMaps")
        else -> return false
    } ?: return false
    return sets.keys().asSequence().any { id -> sets.optJSONObject(id)?.let { Ref(it.optString("className"), it.optString("subject"), it.optString("chapter")).same(ref) } == true }
}

/** Files one piece of generated material for the chapter into the document. */
fun fileMaterial(doc: JSONObject, kind: String, ref: Ref, material: Any, now: Long) {
    val classes = doc.optJSONObject("classes") ?: JSONObject().also { doc.put("classes", it) }
    if (classes.keys().asSequence().none { it.equals(ref.cls, true) }) {
        classes.put(ref.cls, JSONObject().put("color", JSONObject.NULL).put("createdAt", now))
    }
    val shelf = SHELF_KINDS.firstOrNull { it.id == kind }
    when {
        shelf != null -> (doc.optJSONObject(shelf.shelf) ?: JSONObject().also { doc.put(shelf.shelf, it) })
            .put(shelf.key(ref), (material as? JSONObject)?.put("generatedAt", now) ?: material)
        kind == "cards" -> {
            val cards = doc.optJSONArray("cards") ?: JSONArray().also { doc.put("cards", it) }
            for (qa in (material as List<*>).filterIsInstance<QA>()) {
                cards.put(JSONObject()
                    .put("id", "ai_" + UUID.randomUUID().toString().take(13))
                    .put("question", qa.q)
                    .put("answer", qa.a)
                    .put("path", JSONArray(ref.path()))
                    .put("className", ref.cls)
                    .put("subject", ref.subject)
                    .put("chapter", ref.chapter)
                    .put("source", "ai")
                    .put("interval", 1)
                    .put("nextReview", now)
                    .put("createdAt", now)
                    .put("updatedAt", now))
            }
        }
        else -> {
            val field = if (kind == "vocab") "vocabSets" else "mindMaps"
            val set = (material as JSONObject)
            (doc.optJSONObject(field) ?: JSONObject().also { doc.put(field, it) }).put(set.getString("id"), set)
        }
    }
}

/** GET /api/sync/state: {ok, state, version, imports} — imports are the account's recent generation jobs. */
fun AppServer.syncGet(call: Call): Reply {
    val account = call.active()
    return ok("state" to account.doc, "version" to account.version, "imports" to jobs.recentJson(account))
}

/**
 * PUT /api/sync/state {state, base_version, device_label}: stored only over the current version;
 * a stale base gets 409 with the server's state, a base the server never had gets 409 with reset.
 */
fun AppServer.syncPut(call: Call): Reply {
    val account = call.active()
    val body = call.json()
    val state = body.optJSONObject("state") ?: throw Refusal(400, "bad_request", "No state was sent.")
    val base = body.optLong("base_version", -1)
    if (base != account.version) {
        return Reply(409, JSONObject()
            .put("ok", false)
            .put("error", "conflict")
            .put("conflict", true)
            .put("reset", base > account.version || base < 0)
            .put("current_state", account.doc)
            .put("current_version", account.version))
    }
    account.doc = state
    account.version++
    return ok("version" to account.version)
}
