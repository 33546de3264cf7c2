/*
 * Applies a batch of typed edits to a study-app JSON document and returns a new editor wrapping
 * the edited result. The document holds students, per-card progress, a study plan, cards, classes,
 * saved exams and settings. applyEdits deep-copies root once, then walks the edits in list order
 * and dispatches on each edit's type. Each branch mutates that single copy in place and creates
 * missing containers on demand, so later edits see what earlier ones added or removed. Deletions
 * record tombstones keyed by id with the edit's timestamp or position, and several add paths clear
 * them again. Path, class and review bookkeeping is handed to SyncPayloadEditor, JsonClassHelpers
 * and LectureJsonStore.
 */
package app.actions

import app.sync.SyncPayloadEditor
import app.exam.ExamGrader
import app.exam.ExamPaperParser
import app.progress.ChapterProgress
import app.progress.DateFormatter
import app.quiz.parse.DeckPaths
import app.quiz.parse.ExamType
import app.quiz.parse.SavedRegistry
import app.quiz.parse.StudyJson
import app.quiz.parse.StudyLookups

import app.ui2.JsonFilters
import app.ui2.JsonClassHelpers
import app.ui2.LectureJsonStore

import org.json.JSONArray
import org.json.JSONObject

/**
 * Wraps a JSON root and a clock value; applyEdits only reads root and writes to its own copy, and
 * now is carried unchanged into the editor it returns.
 */
class StudyJsonEditor(val root: JSONObject, val now: Long) {
    /** The document parsed into the study state, once, when first read (LoadUserStateJob). */
    @JvmField val state = lazy(SnapshotLoader(this, 0))

    /**
     * A continue inside any branch skips only the rest of that one edit and moves on to the next.
     * An empty list returns this same instance instead of copying.
     */
    fun applyEdits(edits: List<Edit>): StudyJsonEditor {
        if (edits.isEmpty()) return this
        // Serializing and reparsing gives an independent deep copy, so the caller's root and the
        // lazily built state stay untouched by every edit below.
        val r = JSONObject(root.toString())
        for (edit in edits) when (edit) {
            is ProgressEdit -> {
                // Progress is stored as studentProgress[studentId][cardId], and both levels are
                // created when absent.
                val pr = r.optJSONObject("studentProgress") ?: JSONObject().also { r.put("studentProgress", it) }
                val mine = pr.optJSONObject(edit.studentId) ?: JSONObject().also { pr.put(edit.studentId, it) }
                // A stored entry is read with defaults: interval 1 (raised to at least 1),
                // nextReview 0, both counts 0, and an empty lastStudied treated as null. A card
                // with no entry starts at interval 1, due at the edit time.
                val old = mine.optJSONObject(edit.cardId)?.let {
                    val oldInterval = it.optInt("interval", 1).coerceAtLeast(1)
                    val last = it.optLong("nextReview", 0)
                    val known = it.optInt("known", 0)
                    val revise = it.optInt("revise", 0)
                    val lastStudied = it.optString("lastStudied", "").ifEmpty { null }
                    ChapterProgress(oldInterval, last, known, revise, lastStudied)
                } ?: ChapterProgress(1, edit.timestamp, 0, 0, null)
                // A correct answer doubles the interval and a wrong one resets it to 1. For
                // example, interval 4 answered correctly becomes 8, with nextReview = timestamp +
                // 8 × 86,400,000 ms; a wrong answer gives 1 and the next day.
                val newInterval = if (edit.isCorrect) (old.intervalDays.coerceAtLeast(1)) * 2 else 1
                val newNext = edit.timestamp + newInterval * 86400000L
                val tz = java.util.TimeZone.getDefault()
                // The card's entry is replaced by a fresh object, so any keys besides these five
                // are dropped, and lastStudied is written only when formatDay returns a value.
                mine.put(edit.cardId, JSONObject().apply {
                    put("interval", newInterval)
                    put("nextReview", newNext)
                    put("known", old.knownCount + if (edit.isCorrect) 1 else 0)
                    put("revise", old.reviseCount + if (edit.isCorrect) 0 else 1)
                    DateFormatter.formatDay(edit.timestamp, tz)?.let { put("lastStudied", it) }
                })
                // Only the first student whose id matches has the day streak updated; the loop
                // breaks after it either way.
                val students = r.optJSONArray("students")
                if (students != null) for (i in 0 until students.length()) {
                    val s = students.optJSONObject(i) ?: continue
                    if (s.optString("id") != edit.studentId) continue
                    val today = DateFormatter.formatDay(edit.timestamp, tz)
                    // A second answer on the same local day leaves both streak and lastStudyDate
                    // as they were.
                    if (s.optString("lastStudyDate") == today) break
                    // Yesterday is found by calendar arithmetic in the default zone rather than by
                    // subtracting 24 hours, so days with a clock change still map to the previous
                    // date. For example, last study yesterday with streak 3 gives 4, while any
                    // older or missing date gives 1.
                    val cal = java.util.Calendar.getInstance(tz, java.util.Locale.US).apply { timeInMillis = edit.timestamp; add(java.util.Calendar.DAY_OF_MONTH, -1) }
                    val yesterday = DateFormatter.formatDay(cal.timeInMillis, tz)
                    s.put("streak", if (s.optString("lastStudyDate") == yesterday) s.optInt("streak", 0) + 1 else 1)
                    s.put("lastStudyDate", today)
                    break
                }
            }
            is SessionAction -> {
                // The study plan, its sessions array and its tombstone map are each created the
                // first time any session action needs them.
                val plan = r.optJSONObject("studyPlan") ?: JSONObject().also { r.put("studyPlan", it) }
                val sessions = plan.optJSONArray("sessions") ?: JSONArray().also { plan.put("sessions", it) }
                val tombs = plan.optJSONObject("tombstones") ?: JSONObject().also { plan.put("tombstones", it) }
                when (edit) {
                    is AddSessions -> for (s in edit.sessions) {
                        val id = s.id
                        // An id already present in sessions is skipped. Otherwise its tombstone is
                        // removed before the session is appended, so this path never leaves both
                        // for one id.
                        if (JsonFilters.indexOfId(sessions, id) >= 0) continue
                        tombs.remove(id)
                        // The class name is stored under the key "cls", and doneAt is written only
                        // when it is non-null.
                        sessions.put(JSONObject().apply { put("id", s.id); put("studentId", s.studentId); put("date", s.date); put("cls", s.className); put("subject", s.subject); put("chapter", s.chapter); put("activity", s.activity); put("minutes", s.minutes); put("why", s.why); put("source", s.source); put("done", s.done); s.doneAt?.let { put("doneAt", it) }; put("createdAt", s.createdAt); put("updatedAt", s.updatedAt) })
                    }
                    is Remove -> {
                        val i = JsonFilters.indexOfId(sessions, edit.id)
                        if (i >= 0) sessions.remove(i)
                        // The tombstone is written even when no session with that id was found.
                        tombs.put(edit.id, edit.timestamp)
                    }
                    is SetDone -> {
                        val i = JsonFilters.indexOfId(sessions, edit.id)
                        // Marking done stamps doneAt and clearing it removes doneAt; updatedAt
                        // changes in both cases. Unknown ids are ignored.
                        if (i >= 0) sessions.optJSONObject(i)?.let { it.put("done", edit.done); if (edit.done) it.put("doneAt", edit.timestamp) else it.remove("doneAt"); it.put("updatedAt", edit.timestamp) }
                    }
                    is SetPrefs -> plan.put("prefs", JSONObject().apply { put("minutesPerDay", edit.prefs.minutesPerDay.coerceAtLeast(1)); put("days", JSONArray(edit.prefs.days.sorted())) })
                }
            }
            is StudentEdit -> {
                val students = r.optJSONArray("students") ?: JSONArray().also { r.put("students", it) }
                when (edit) {
                    is StudentAdd -> {
                        val s = edit.student
                        val id = s.id
                        // An id already listed skips the whole add, leaving that student, the
                        // tombstones and the classes unchanged.
                        if (JsonClassHelpers.indexOfId(students, id) >= 0) continue
                        // Re-adding a deleted id clears its student tombstone.
                        r.optJSONObject("studentTombstones")?.remove(id)
                        val index = students.length()
                        // colorIdx cycles through 8 values by the position at insertion, so the
                        // ninth student (index 8) gets 0. New students start with streak 0 and a
                        // null lastStudyDate, and __solo is written only for solo students.
                        students.put(JSONObject().apply { put("id", id); put("name", s.name); put("grade", s.grade); put("classNames", JSONArray(s.classNames)); put("colorIdx", index % 8); put("streak", 0); put("lastStudyDate", JSONObject.NULL); put("schoolName", ""); put("syllabus", ""); put("createdAt", edit.createdAt); put("updatedAt", edit.createdAt); if (s.isSolo) put("__solo", true) })
                        // Each listed class name is passed to ensureClass with the student's
                        // creation time.
                        for (className in s.classNames) JsonClassHelpers.ensureClass(r, className, edit.createdAt)
                        // The first student added becomes active when no activeStudentId is set; a
                        // missing key reads as empty here.
                        if (r.optString("activeStudentId", "").isEmpty()) r.put("activeStudentId", id)
                    }
                    is StudentRename -> {
                        val i = JsonClassHelpers.indexOfId(students, edit.id)
                        // The new name is trimmed; an id not in the list is ignored.
                        if (i >= 0) students.optJSONObject(i)?.let { it.put("name", edit.name.trim()); it.put("updatedAt", edit.updatedAt) }
                    }
                    is LearnerNameChanged -> {
                        val i = JsonClassHelpers.indexOfId(students, edit.id)
                        if (i >= 0) students.optJSONObject(i)?.let { s ->
                            val cs = edit.classNames.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
                            s.put("grade", cs.firstOrNull().orEmpty())
                            s.put("classNames", JSONArray(cs))
                            s.put("updatedAt", edit.updatedAt)
                            for (c in cs) JsonClassHelpers.ensureClass(r, c, edit.updatedAt)
                        }
                    }
                    is StudentDelete -> {
                        val id = edit.id
                        val i = JsonClassHelpers.indexOfId(students, id)
                        // The tombstone and the progress removal below happen even if the id was
                        // not in the list.
                        if (i >= 0) students.remove(i)
                        (r.optJSONObject("studentTombstones") ?: JSONObject().also { r.put("studentTombstones", it) }).put(id, edit.timestamp)
                        r.optJSONObject("studentProgress")?.remove(id)
                        // If the deleted student was active, whoever is now first in students
                        // becomes active; when none remain, the key is removed.
                        if (r.optString("activeStudentId", "") == id) {
                            val next = students.optJSONObject(0)?.optString("id").orEmpty()
                            if (next.isEmpty()) r.remove("activeStudentId") else r.put("activeStudentId", next)
                        }
                    }
                    is ImportedPending -> JsonClassHelpers.ensureClass(r, edit.className, edit.timestamp)
                    is ActiveStudentSet -> if (JsonClassHelpers.indexOfId(students, edit.id) >= 0) r.put("activeStudentId", edit.id)
                }
            }
            is CardEdit -> {
                when (edit) {
                    is MoveChapter -> {
                        val from = edit.from
                        val to = edit.to
                        if (StudyLookups.refsMatch(from, to)) continue
                        val cards = r.optJSONArray("cards")
                        // Prefer the path of a card already filed under the target chapter.
                        var found: List<String>? = null
                        if (cards != null) for (i in 0 until cards.length()) {
                            val card = cards.optJSONObject(i) ?: continue
                            if (!SyncPayloadEditor.matchesChapterKey(card, to)) continue
                            val names = SyncPayloadEditor.parsePathArray(card.optJSONArray("path"))
                            // Only paths with at least two segments are reused, and the first
                            // matching card wins.
                            if (names.size >= 2) {
                                found = names
                                break
                            }
                        }
                        // Fallback order: the reused path, then the normalized [class, subject,
                        // chapter], then [class, chapter] when normalizeSegments returns null.
                        val target = found
                            ?: DeckPaths.normalizeSegments(listOf(to.className, to.subject, to.chapter))
                            ?: listOf(to.className, to.chapter)
                        if (cards != null) for (i in 0 until cards.length()) {
                            val card = cards.optJSONObject(i) ?: continue
                            if (!SyncPayloadEditor.matchesChapterKey(card, from)) continue
                            // Each card under the source chapter gets the target path and flat
                            // fields derived from it. The first segment is the class, the last is
                            // the chapter and the middle segments are joined with " / ". For
                            // example, [9, Science, Physics, Motion] gives subject "Science /
                            // Physics", and a two-segment path gives an empty subject.
                            card.put("path", JSONArray(target))
                            card.put("className", target.first())
                            card.put("subject", target.subList(1, target.size - 1).joinToString(" / "))
                            card.put("chapter", target.last())
                            // For card edits the edit's position, not a timestamp, is written as
                            // updatedAt.
                            card.put("updatedAt", edit.position)
                        }
                        // moveChapter runs after the cards are rewritten and receives the same
                        // target path.
                        SyncPayloadEditor.moveChapter(r, from, to, target, edit.position)
                    }
                    is DeleteChapter -> {
                        val cards = r.optJSONArray("cards")
                        val ref = edit.ref
                        if (cards != null) {
                            val tomb = SyncPayloadEditor.getOrCreateObject("cardTombstones", r)
                            // Walking backward means removing index i never shifts entries that
                            // are still to be visited.
                            for (i in cards.length() - 1 downTo 0) {
                                val o = cards.optJSONObject(i) ?: continue
                                if (!SyncPayloadEditor.matchesChapterKey(o, ref)) continue
                                // Cards without an id are removed but get no tombstone.
                                val id = o.optString("id", "").takeIf { it.isNotEmpty() }
                                if (id != null) tomb.put(id, edit.position)
                                cards.remove(i)
                            }
                        }
                        // The chapter tombstone is recorded even when the document has no cards
                        // array.
                        SyncPayloadEditor.tombstoneChapter(r, ref, edit.position)
                    }
                    is RenameBranch -> {
                        // Prefixes shorter than two segments are ignored.
                        if (edit.prefix.size >= 2) SyncPayloadEditor.renameLastPathSegment(r, edit.prefix, edit.name, edit.position)
                    }
                    is DeleteBranch -> {
                        // Prefixes shorter than two segments are ignored.
                        if (edit.prefix.size >= 2) SyncPayloadEditor.tombstonePath(r, edit.prefix, edit.position)
                    }
                }
            }
            is CardEdit2 -> {
                when (edit) {
                    is AddCard -> {
                        val ref = edit.ref
                        val id = edit.id
                        // The add is skipped when the path cannot be normalized or when the
                        // trimmed question or answer is empty.
                        val path = DeckPaths.normalizeSegments(listOf(ref.className, ref.subject, ref.chapter)) ?: continue
                        val q = edit.question.trim()
                        val a = edit.answer.trim()
                        if (q.isEmpty() || a.isEmpty()) continue
                        val cards = r.optJSONArray("cards") ?: JSONArray().also { r.put("cards", it) }
                        // Acts as an upsert by id. An existing card keeps its createdAt, source,
                        // interval and nextReview and gets new text and path; a new card receives
                        // those defaults and is appended.
                        val existing = (0 until cards.length()).mapNotNull { cards.optJSONObject(it) }
                            .firstOrNull { it.optString("id") == id }
                        val c = existing ?: JSONObject().also {
                            it.put("id", id)
                            it.put("createdAt", edit.timestamp)
                            it.put("source", "manual")
                            it.put("interval", 1)
                            it.put("nextReview", edit.timestamp)
                            cards.put(it)
                        }
                        c.put("question", q)
                        c.put("answer", a)
                        c.put("path", JSONArray(path))
                        c.put("className", path.first())
                        // The subject is built from the middle segments, the same way as in
                        // MoveChapter.
                        c.put("subject", path.subList(1, path.size - 1).joinToString(" / "))
                        c.put("chapter", path.last())
                        c.put("updatedAt", edit.timestamp)
                        // After any add or update through this path, chapterSkeletons entries for
                        // this chapter are removed under both the SINGLE and TRIPLE keys.
                        r.optJSONObject("chapterSkeletons")?.run {
                            for (t in listOf(ExamType.SINGLE, ExamType.TRIPLE)) remove(SavedRegistry.buildKey(t, ref.className, ref.subject, ref.chapter))
                        }
                    }
                    is UpdateCard -> {
                        // Changes only the question, answer and updatedAt of the first card with
                        // that id; the path is left as it was, and blank text or an unknown id
                        // changes nothing.
                        val q = edit.question.trim()
                        val a = edit.answer.trim()
                        if (q.isEmpty() || a.isEmpty()) continue
                        val cards = r.optJSONArray("cards")
                        var card: JSONObject? = null
                        if (cards != null) for (i in 0 until cards.length()) {
                            val o = cards.optJSONObject(i)
                            if (o != null && o.optString("id") == edit.id) {
                                card = o
                                break
                            }
                        }
                        card?.apply {
                            put("question", q)
                            put("answer", a)
                            put("updatedAt", edit.timestamp)
                        }
                    }
                    is DeleteCard -> {
                        // Remove the card and record a tombstone for it.
                        val cards = r.optJSONArray("cards")
                        val id = edit.id
                        // The tombstone below is written even when no card matched or no cards
                        // array exists.
                        if (cards != null) {
                            // Rebuilding the array drops every card with this id, and also any
                            // entries that are not objects.
                            val kept = JSONArray()
                            for (i in 0 until cards.length()) {
                                val o = cards.optJSONObject(i) ?: continue
                                if (o.optString("id") != id) kept.put(o)
                            }
                            r.put("cards", kept)
                        }
                        (r.optJSONObject("cardTombstones") ?: JSONObject().also { r.put("cardTombstones", it) })
                            .put(id, edit.timestamp)
                    }
                }
            }
            is ClassEdit -> {
                when (edit) {
                    is Rename -> {
                        val from = edit.from.trim()
                        val to = edit.to.trim()
                        // Blank names and case-only renames are skipped entirely, so "9a" to "9A"
                        // does nothing.
                        if (from.isEmpty() || to.isEmpty() || from.equals(to, ignoreCase = true)) continue
                        // The class is renamed as a one-segment path prefix in the card paths.
                        SyncPayloadEditor.renameLastPathSegment(r, listOf(from), to, edit.timestamp)
                        r.optJSONObject("classes")?.let { classes ->
                            val key = classes.keys().asSequence().firstOrNull { it.trim().equals(from, ignoreCase = true) }
                            if (key != null) {
                                val old = classes.opt(key)
                                classes.remove(key)
                                val same = classes.keys().asSequence().any { it.trim().equals(to, ignoreCase = true) }
                                if (!same && old != null) classes.put(to, old)
                            }
                        }
                        r.optJSONArray("students")?.let { students ->
                            for (i in 0 until students.length()) {
                                val s = students.optJSONObject(i) ?: continue
                                var changed = false
                                val names = StudyJson.nonBlankStrings(s.optJSONArray("classNames"))
                                if (names.any { it.equals(from, ignoreCase = true) }) {
                                    // Matching names are replaced, then duplicates are removed
                                    // ignoring case while the first is kept. For example, ["9A",
                                    // "9B"] with 9A renamed to 9B becomes ["9B"].
                                    s.put("classNames", JSONArray(names.map { if (it.equals(from, ignoreCase = true)) to else it }.distinctBy { it.lowercase(java.util.Locale.ROOT) }))
                                    changed = true
                                }
                                val grade = s.optString("grade")
                                if (grade.trim().equals(from, ignoreCase = true)) {
                                    s.put("grade", to)
                                    changed = true
                                }
                                // updatedAt is bumped only for students whose names or grade
                                // actually changed.
                                if (changed) s.put("updatedAt", edit.timestamp)
                            }
                        }
                    }
                    is DeleteName -> {
                        // Detach the name from the classes table and from every student that uses it.
                        val name = edit.name.trim()
                        // Blank names are ignored.
                        if (name.isEmpty()) continue
                        // The name is tombstoned as a one-segment path prefix.
                        SyncPayloadEditor.tombstonePath(r, listOf(name), edit.timestamp)
                        // Every key matching after trimming and ignoring case is removed. The keys
                        // are collected into a list first, so removing them does not disturb the
                        // key iteration.
                        r.optJSONObject("classes")?.let { classes ->
                            classes.keys().asSequence().filter { it.trim().equals(name, ignoreCase = true) }.toList()
                                .forEach { classes.remove(it) }
                        }
                        r.optJSONArray("students")?.let { students ->
                            for (i in 0 until students.length()) {
                                val s = students.optJSONObject(i) ?: continue
                                var changed = false
                                val names = StudyJson.nonBlankStrings(s.optJSONArray("classNames"))
                                if (names.any { it.equals(name, ignoreCase = true) }) {
                                    // Every case-insensitive match is removed, and a matching
                                    // grade is cleared to an empty string.
                                    s.put("classNames", JSONArray(names.filterNot { it.equals(name, ignoreCase = true) }))
                                    changed = true
                                }
                                val grade = s.optString("grade")
                                if (grade.trim().equals(name, ignoreCase = true)) {
                                    s.put("grade", "")
                                    changed = true
                                }
                                if (changed) s.put("updatedAt", edit.timestamp)
                            }
                        }
                    }
                }
            }
            is app.actions.SaveResult -> {
                val ref = edit.ref
                // This local root shadows the class property and refers to savedExams inside the
                // working copy.
                val root = r.optJSONObject("savedExams")
                // Tries the exam-type keys from the savedExams spec in order and takes the first
                // paper stored for this chapter. Nothing is written when the spec, savedExams or
                // the paper is missing.
                val wrapper = root?.let { saved ->
                    SavedRegistry.findSpec("savedExams")?.keys?.firstNotNullOfOrNull { t ->
                        saved.optJSONObject(SavedRegistry.buildKey(t, ref.className, ref.subject, ref.chapter))
                    }
                }
                if (wrapper != null) {
                    // No result is stored when the paper does not parse.
                    ExamPaperParser.parse(wrapper, "")?.let { exam ->
                        val keep = exam.sections.map { it.name }.toSet()
                        // Marks for sections not in the parsed paper are discarded; when none
                        // remain, nothing is written.
                        val marks = edit.marks.filterKeys { it in keep }
                        if (marks.isNotEmpty()) {
                            // The result is keyed by studentId and replaces any earlier result for
                            // that student on this paper, storing the grade label, a completeness
                            // flag and a per-skill breakdown.
                            val score = ExamGrader.grade(exam, marks)
                            (wrapper.optJSONObject("results") ?: JSONObject().also { wrapper.put("results", it) })
                                .put(edit.studentId, JSONObject()
                                    .put("marks", JSONObject(marks.mapValues { it.value }))
                                    .put("total", score.total).put("outOf", score.outOf)
                                    .put("pct", score.pct).put("grade", score.grade.label)
                                    .put("complete", score.allScored)
                                    .put("gradedAt", edit.timestamp)
                                    .put("skills", JSONArray().also { arr ->
                                        for (sk in score.skills) arr.put(JSONObject()
                                            .put("skill", sk.skill).put("scored", sk.scored).put("outOf", sk.outOf))
                                    }))
                            // The paper's generatedAt moves to the grading time as well.
                            wrapper.put("generatedAt", edit.timestamp)
                        }
                    }
                }
            }
            is app.actions.SaveSheet -> {
                // The sheet goes into the sub-object named by its storeKey, always under the
                // SINGLE-type key for the chapter.
                val sub = edit.sheet.storeKey
                val cache = r.optJSONObject(sub) ?: JSONObject().also { r.put(sub, it) }
                val key = SavedRegistry.buildKey(ExamType.SINGLE, edit.ref.className, edit.ref.subject, edit.ref.chapter)
                // The supplied JSON object is stamped in place before storing, and a blank or
                // missing title falls back to the chapter name.
                cache.put(key, edit.json.apply {
                    put("generatedAt", edit.timestamp)
                    if (optString("title", "").isBlank()) put("title", edit.ref.chapter)
                })
            }
            is app.actions.ReviewAction -> LectureJsonStore.applyReview(r, edit)
            is app.actions.FeedbackAskedSet -> {
                (r.optJSONObject("settings") ?: JSONObject().also { r.put("settings", it) })
                    .put("feedbackAsked", true)
            }
            is app.actions.ThemeSet -> {
                (r.optJSONObject("settings") ?: JSONObject().also { r.put("settings", it) })
                    .put("theme", edit.theme)
            }
        }
        // A new editor wraps the edited copy and carries over the same now.
        return StudyJsonEditor(r, now)
    }

}
