package app.sync

import app.plan.ChapterTriple
import app.quiz.parse.ChapterRef
import app.quiz.parse.DeckPaths
import app.quiz.parse.ExamType
import app.quiz.parse.SavedRegistry
import app.ui2.JsonFilters
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateless holder of editing helpers; every method changes the JSONObject it is given in place
 * and returns nothing of it, except the matching and parsing helpers near the end.
 */
object SyncPayloadEditor {

    /**
     * Returns the nested object under key, creating and attaching an empty one when absent so
     * later puts land inside root; a non-object value already stored under key is replaced.
     */
    fun getOrCreateObject(key: String, root: JSONObject): JSONObject {
        val existing = root.optJSONObject(key)
        if (existing != null) return existing
        return JSONObject().also { root.put(key, it) }
    }

    /**
     * Deletes the subtree below path: cards under it are removed and their ids tombstoned, each
     * affected chapter is cleared through tombstoneChapter, and a two-segment path also drops that
     * subject from the class maps.
     */
    fun tombstonePath(root: JSONObject, path: List<String>, timestamp: Long) {
        // An empty path would be a prefix of every non-empty card path, so without this guard
        // every card would be removed.
        if (path.isEmpty()) return
        // Chapters are gathered before cards are removed, because collectChapterPaths reads card
        // paths and chapters known only from cards would otherwise be missed.
        val chapters = collectChapterPaths(root, path)

        val cardsArray = root.optJSONArray("cards")
        if (cardsArray != null) {
            val cardTombstones = getOrCreateObject("cardTombstones", root)
            // Walking backwards keeps remove(i) from shifting the indices still to be visited.
            for (i in cardsArray.length() - 1 downTo 0) {
                val card = cardsArray.optJSONObject(i) ?: continue
                val cardPath = parsePathArray(card.optJSONArray("path"))
                if (isPathPrefix(cardPath, path)) {
                    // Cards without an id are removed with no tombstone entry.
                    card.optString("id", "").takeIf(String::isNotEmpty)?.let { id ->
                        cardTombstones.put(id, timestamp)
                    }
                    cardsArray.remove(i)
                }
            }
        }

        // Each path is turned into a ChapterRef, e.g. ["Grade 9","Math","Algebra","Linear"]
        // becomes class "Grade 9", subject "Math / Algebra", chapter "Linear".
        chapters.forEach { tombstoneChapter(root, toChapterKey(it), timestamp) }

        // Two segments mean class and subject, so the subject key is removed from each map named
        // in subjectKeys for that class.
        if (path.size == 2) {
            val className = path[0]
            val subject = path[1]
            root.optJSONObject("classes")?.let { classesObj ->
                val entry = classesObj.optJSONObject(className)
                if (entry != null) {
                    for (field in subjectKeys) {
                        entry.optJSONObject(field)?.remove(subject)
                    }
                }
            }
        }
    }

    /**
     * Clears one chapter everywhere it is stored: saved registry maps and the skeleton are removed
     * without tombstones, while study sessions, vocab sets and mind maps record removed ids or
     * keys with timestamp.
     */
    fun tombstoneChapter(root: JSONObject, chapter: ChapterRef, timestamp: Long) {
        val className = chapter.className
        val subject = chapter.subject
        val nameValue = chapter.chapter

        for (spec in SavedRegistry.specs) {
            val map = root.optJSONObject(spec.field) ?: continue
            for (examType in spec.keys) {
                // One key per exam type listed by the spec; only exact key matches are removed.
                val key = SavedRegistry.buildKey(examType, className, subject, nameValue)
                map.remove(key)
            }
        }

        root.optJSONObject("chapterSkeletons")?.let { skeletons ->
            val key = SavedRegistry.buildKey(ExamType.SINGLE, className, subject, nameValue)
            skeletons.remove(key)
        }

        val triple = ChapterTriple(className, subject, nameValue)
        root.optJSONObject("studyPlan")?.let { plan ->
            val sessions = plan.optJSONArray("sessions")
            if (sessions != null) {
                // The tombstones object is created inside studyPlan before the loop, so it appears
                // even when no session matches.
                val tombstones = getOrCreateObject("tombstones", plan)
                for (i in sessions.length() - 1 downTo 0) {
                    val session = sessions.optJSONObject(i) ?: continue
                    if (JsonFilters.matchesFilter(session, triple)) {
                        session.optString("id", "").takeIf(String::isNotEmpty)?.let { id ->
                            tombstones.put(id, timestamp)
                        }
                        sessions.remove(i)
                    }
                }
            }
        }

        root.optJSONObject("vocab")?.let { vocab ->
            val folders = vocab.optJSONArray("folders")
            if (folders != null) {
                val removedFolderIds = mutableSetOf<String>()
                for (i in folders.length() - 1 downTo 0) {
                    val folder = folders.optJSONObject(i) ?: continue
                    val folderPath = parsePathArray(folder.optJSONArray("path"))
                    // Folders with a path of two or more segments match on class (first) and
                    // chapter (last) only; the subject segments are not compared.
                    val matches = if (folderPath.size >= 2) {
                        matchesText(folderPath.first(), className) &&
                            matchesText(folderPath.last(), nameValue)
                    } else {
                        // Folders without a usable path fall back to their name, either "chapter —
                        // subject" or the bare chapter name.
                        val name = folder.optString("name", "")
                        matchesText(name, "$nameValue — $subject") ||
                            matchesText(name, nameValue)
                    }
                    if (matches) {
                        folder.optString("id", "").takeIf(String::isNotEmpty)?.let(removedFolderIds::add)
                        folders.remove(i)
                    }
                }
                // Cards whose folderId belongs to a removed folder are dropped too; only non-empty
                // folder ids were collected, so cards without a folderId stay.
                if (removedFolderIds.isNotEmpty()) {
                    val cards = vocab.optJSONArray("cards")
                    if (cards != null) {
                        for (i in cards.length() - 1 downTo 0) {
                            val card = cards.optJSONObject(i) ?: continue
                            if (card.optString("folderId") in removedFolderIds) {
                                cards.remove(i)
                            }
                        }
                    }
                    // Each removed folder's vocab set lives under "vset_" plus the folder id; the
                    // tombstone is written even when vocabSets or that key is absent.
                    val vocabSets = root.optJSONObject("vocabSets")
                    val tombstones = getOrCreateObject("vocabSetTombstones", root)
                    removedFolderIds.forEach { folderId ->
                        val key = "vset_$folderId"
                        vocabSets?.remove(key)
                        tombstones.put(key, timestamp)
                    }
                }
            }
        }

        // These sweep any remaining entries whose chapterRef, flat fields or path name this
        // chapter.
        tombstoneMatchingEntries(root, "vocabSets", "vocabSetTombstones", chapter, timestamp)
        tombstoneMatchingEntries(root, "mindMaps", "mindMapTombstones", chapter, timestamp)
    }

    /**
     * Re-files everything stored under oldChapter to newChapter: registry keys and the skeleton
     * are re-keyed, mind map and vocab set entries are rewritten in place, and matching sessions
     * get the new names and updatedAt.
     */
    fun moveChapter(root: JSONObject, oldChapter: ChapterRef, newChapter: ChapterRef, newPath: List<String>, timestamp: Long) {
        for (spec in SavedRegistry.specs) {
            val map = root.optJSONObject(spec.field) ?: continue
            for (examType in spec.keys) {
                val oldKey = SavedRegistry.buildKey(examType, oldChapter.className, oldChapter.subject, oldChapter.chapter)
                val newKey = SavedRegistry.buildKey(examType, newChapter.className, newChapter.subject, newChapter.chapter)
                if (!map.has(oldKey)) continue
                // When newKey is already taken, the existing value wins and the old value is
                // simply dropped.
                if (!map.has(newKey)) map.put(newKey, map.get(oldKey))
                map.remove(oldKey)
            }
        }

        root.optJSONObject("chapterSkeletons")?.let { skeletons ->
            val oldKey = SavedRegistry.buildKey(ExamType.SINGLE, oldChapter.className, oldChapter.subject, oldChapter.chapter)
            if (skeletons.has(oldKey)) {
                (skeletons.opt(oldKey) as? JSONObject)?.put("path", JSONArray(newPath))
                val newKey = SavedRegistry.buildKey(ExamType.SINGLE, newChapter.className, newChapter.subject, newChapter.chapter)
                if (!skeletons.has(oldKey)) return@let
                if (!skeletons.has(newKey)) skeletons.put(newKey, skeletons.get(oldKey))
                skeletons.remove(oldKey)
            }
        }

        updateEntriesForChapter(root, "mindMaps", oldChapter, newChapter, newPath)
        updateEntriesForChapter(root, "vocabSets", oldChapter, newChapter, newPath)

        val triple = ChapterTriple(oldChapter.className, oldChapter.subject, oldChapter.chapter)
        root.optJSONObject("studyPlan")?.let { plan ->
            val sessions = plan.optJSONArray("sessions") ?: return@let
            // Nothing is removed here, so a forward loop is fine.
            for (i in 0 until sessions.length()) {
                val session = sessions.optJSONObject(i) ?: continue
                if (JsonFilters.matchesFilter(session, triple)) {
                    session.put("cls", newChapter.className)
                    session.put("subject", newChapter.subject)
                    session.put("chapter", newChapter.chapter)
                    session.put("updatedAt", timestamp)
                }
            }
        }
    }

    /**
     * Renames the node named by the last segment of oldPath in cards, vocab folders, chapter-keyed
     * data and, for subjects, the class maps; a blank new name or one equal to the trimmed old
     * segment does nothing.
     */
    fun renameLastPathSegment(root: JSONObject, oldPath: List<String>, newName: String, timestamp: Long) {
        val clean = newName.trim()
        if (oldPath.isEmpty() || clean.isEmpty()) return
        val idx = oldPath.lastIndex
        if (oldPath[idx].trim() == clean) return

        // Collected before cards are rewritten, since afterwards they would no longer lie under
        // oldPath.
        val existingChapterPaths = collectChapterPaths(root, oldPath)
        root.optJSONArray("cards")?.let { cards ->
            for (i in 0 until cards.length()) {
                val card = cards.optJSONObject(i) ?: continue
                val cardPath = parsePathArray(card.optJSONArray("path"))
                if (!isPathPrefix(cardPath, oldPath)) continue
                // Only the segment at idx changes: renaming ["Grade 9","Math"] to "Maths" turns
                // ["Grade 9","Math","Algebra","Linear"] into ["Grade
                // 9","Maths","Algebra","Linear"].
                val nextPath = cardPath.toMutableList().apply { this[idx] = clean }
                card.put("path", JSONArray(nextPath))
                card.put("className", nextPath.first())
                // isPathPrefix guarantees at least two segments here; the middle segments become
                // the subject, which is empty for a two-segment path.
                card.put("subject", nextPath.subList(1, nextPath.lastIndex).joinToString(" / "))
                card.put("chapter", nextPath.last())
                card.put("updatedAt", timestamp)
            }
        }

        root.optJSONObject("vocab")?.optJSONArray("folders")?.let { folders ->
            for (i in 0 until folders.length()) {
                val folder = folders.optJSONObject(i) ?: continue
                val folderPath = parsePathArray(folder.optJSONArray("path"))
                // Folder paths are rewritten here; folder names derived from chapter and subject
                // are handled in the chapter loop below.
                if (!isPathPrefix(folderPath, oldPath)) continue
                val nextPath = folderPath.toMutableList().apply { this[idx] = clean }
                folder.put("path", JSONArray(nextPath))
            }
        }

        // Each chapter found before the rename is moved to its renamed path, and vocab folders
        // named "chapter — subject" after the old chapter are renamed to match.
        for (oldChapterPath in existingChapterPaths) {
            val oldChapter = toChapterKey(oldChapterPath)
            val nextPath = oldChapterPath.toMutableList().apply { this[idx] = clean }
            val newChapter = toChapterKey(nextPath)
            moveChapter(root, oldChapter, newChapter, nextPath, timestamp)
            root.optJSONObject("vocab")?.optJSONArray("folders")?.let { folders ->
                val oldChapterName = "${oldChapter.chapter} — ${oldChapter.subject}"
                for (i in 0 until folders.length()) {
                    val folder = folders.optJSONObject(i) ?: continue
                    // Only the stored folder name is trimmed before comparing.
                    if (matchesText(folder.optString("name", ""), oldChapterName)) {
                        folder.put("name", "${newChapter.chapter} — ${newChapter.subject}")
                    }
                }
            }
        }

        // A rename at index 1 is a subject rename, so subject maps of that class are re-keyed; a
        // value already under the new name wins.
        if (idx == 1) {
            val className = oldPath[0]
            val oldSubject = oldPath[1]
            root.optJSONObject("classes")?.let { classesObj ->
                val entry = classesObj.optJSONObject(className) ?: return@let
                for (field in subjectKeys) {
                    val subjectObj = entry.optJSONObject(field) ?: continue
                    if (!subjectObj.has(oldSubject)) continue
                    if (!subjectObj.has(clean)) subjectObj.put(clean, subjectObj.get(oldSubject))
                    subjectObj.remove(oldSubject)
                }
            }
        }
    }

    /**
     * Gathers distinct chapter paths strictly below basePath from three sources in order: card
     * paths, skeleton paths, then paths rebuilt from registry keys.
     */
    fun collectChapterPaths(root: JSONObject, basePath: List<String>): List<List<String>> {
        val paths = linkedMapOf<String, List<String>>()

        val cards = root.optJSONArray("cards")
        if (cards != null) {
            for (i in 0 until cards.length()) {
                val card = cards.optJSONObject(i) ?: continue
                addChapterPath(basePath, paths, parsePathArray(card.optJSONArray("path")))
            }
        }
        val skeletons = root.optJSONObject("chapterSkeletons")
        if (skeletons != null) {
            val keys = skeletons.keys()
            while (keys.hasNext()) {
                val skeleton = skeletons.opt(keys.next()) as? JSONObject ?: continue
                addChapterPath(basePath, paths, parsePathArray(skeleton.optJSONArray("path")))
            }
        }
        for (spec in SavedRegistry.specs) {
            val map = root.optJSONObject(spec.field) ?: continue
            val keys = map.keys()
            while (keys.hasNext()) {
                // Keys that parseKey rejects, or whose rebuilt path normalizeSegments rejects, are
                // skipped.
                val key = SavedRegistry.parseKey(keys.next()) ?: continue
                val derivedPath = DeckPaths.normalizeSegments(DeckPaths.buildPath(key.className, key.subject, key.chapter)) ?: continue
                addChapterPath(basePath, paths, derivedPath)
            }
        }
        return paths.values.toList()
    }

    // Records a chapter path below basePath, keeping the first path seen per chapter.
    fun addChapterPath(basePath: List<String>, paths: LinkedHashMap<String, List<String>>, path: List<String>) {
        if (!isPathPrefix(path, basePath)) return
        val chapter = toChapterKey(path)
        val key = "${chapter.className}|${chapter.subject}|${chapter.chapter}"
        // putIfAbsent keeps the earliest source, so a card's path wins over a skeleton or
        // registry-derived path for the same chapter.
        paths.putIfAbsent(key, path)
    }

    fun updateEntriesForChapter(root: JSONObject, field: String, oldChapter: ChapterRef, newChapter: ChapterRef, newPath: List<String>) {
        val map = root.optJSONObject(field) ?: return
        // Entries already filed under the new chapter are left as they are.
        val keys = map.keys().asSequence().toList()
        for (key in keys) {
            val entry = map.opt(key) as? JSONObject ?: continue
            if (!matchesChapterKey(entry, oldChapter)) continue
            // The whole chapterRef object is replaced, so any other fields it held are lost.
            if (entry.has("chapterRef")) {
                entry.put("chapterRef", JSONObject().apply {
                    put("className", newChapter.className)
                    put("subject", newChapter.subject)
                    put("chapter", newChapter.chapter)
                })
            }
            // Flat fields are only overwritten when already present, so entries gain no new
            // fields.
            if (entry.has("className")) entry.put("className", newChapter.className)
            if (entry.has("subject")) entry.put("subject", newChapter.subject)
            if (entry.has("chapter")) entry.put("chapter", newChapter.chapter)
            // Only entries that already had a path of two or more usable segments get newPath.
            if (parsePathArray(entry.optJSONArray("path")).size >= 2) {
                entry.put("path", JSONArray(newPath))
            }
        }
    }

    /**
     * Removes entries of field that name chapter and records each removed key with timestamp under
     * tombstoneField.
     */
    fun tombstoneMatchingEntries(root: JSONObject, field: String, tombstoneField: String, chapter: ChapterRef, timestamp: Long) {
        val map = root.optJSONObject(field) ?: return
        // Keys are collected into a list first so entries are not removed while the key iterator
        // is still walking the map.
        val matchingKeys = map.keys().asSequence().filter { key ->
            map.opt(key) is JSONObject && matchesChapterKey(map.optJSONObject(key)!!, chapter)
        }.toList()
        // Unlike the study plan, no tombstone object is created when nothing matches.
        if (matchingKeys.isEmpty()) return
        val tombstones = getOrCreateObject(tombstoneField, root)
        for (key in matchingKeys) {
            map.remove(key)
            tombstones.put(key, timestamp)
        }
    }

    // Matches by chapterRef, by flat fields, or by a path of class / subject parts / chapter.
    fun matchesChapterKey(json: JSONObject, chapter: ChapterRef): Boolean {
        val chapterRef = json.optJSONObject("chapterRef")
        if (chapterRef != null && matchesClassSubjectChapter(chapterRef, chapter)) return true
        if (matchesClassSubjectChapter(json, chapter)) return true
        val path = parsePathArray(json.optJSONArray("path"))
        // A two-segment path yields an empty subject, so it only matches a chapter whose subject
        // is empty.
        return path.size >= 2 &&
            matchesText(path.first(), chapter.className) &&
            matchesText(path.last(), chapter.chapter) &&
            matchesText(path.subList(1, path.lastIndex).joinToString(" / "), chapter.subject)
    }

    /**
     * All three fields must match; a missing field reads as "" and only matches an empty part.
     */
    fun matchesClassSubjectChapter(json: JSONObject, chapter: ChapterRef): Boolean {
        return matchesText(json.optString("className", ""), chapter.className) &&
            matchesText(json.optString("subject", ""), chapter.subject) &&
            matchesText(json.optString("chapter", ""), chapter.chapter)
    }

    /**
     * Only the first argument is trimmed, so callers pass the stored value first: (" Math ",
     * "Math") is true, ("Math", " Math ") is false.
     */
    fun matchesText(a: String, b: String): Boolean {
        return b == a.trim()
    }

    /**
     * Segments are trimmed and blank ones dropped, so ["A"," ","B"] becomes ["A","B"] and later
     * segments shift left; a null array gives an empty list.
     */
    fun parsePathArray(array: JSONArray?): List<String> {
        if (array == null) return emptyList()
        return (0 until array.length()).mapNotNull { index ->
            array.optString(index, "").trim().takeIf { it.isNotEmpty() }
        }
    }

    // True when path lies strictly below prefix.
    fun isPathPrefix(path: List<String>, prefix: List<String>): Boolean {
        // Equal lengths never match, so ["A","B"] is not below ["A","B"]; an empty prefix matches
        // any non-empty path.
        return path.size > prefix.size && prefix.indices.all { matchesText(path[it], prefix[it]) }
    }

    /**
     * Needs at least two segments: an empty path fails on first() and a single segment fails in
     * subList(1, 0).
     */
    fun toChapterKey(path: List<String>): ChapterRef {
        return ChapterRef(
            className = path.first(),
            subject = path.subList(1, path.lastIndex).joinToString(" / "),
            chapter = path.last()
        )
    }

    /**
     * The per-class maps keyed by subject name, cleared by tombstonePath and re-keyed by
     * renameLastPathSegment.
     */
    val subjectKeys = listOf("subjectMediums", "subjectTargets")
}
