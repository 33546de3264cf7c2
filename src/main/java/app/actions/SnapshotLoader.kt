/*
 * Reads the JSON root held by a StudyJsonEditor and builds one of three snapshots chosen by kind:
 * 0 builds a full StudyState from every shelf, 1 builds a StudyPlan, and any other value builds a
 * sorted list of Lecture. Every field is read with opt calls, so a missing or mistyped field falls
 * back to a default instead of throwing. Entries that lack a required id, or that parse to
 * nothing, are dropped one by one rather than failing the whole load. Tombstone sets are applied
 * to vocab sets, mind maps, plan sessions and lectures, so a deleted item stays hidden even if its
 * data is still present. Result maps are LinkedHashMaps, so they keep the order in which keys()
 * yielded the keys.
 */
package app.actions

import app.exam.Exam
import app.exam.ExamPaperParser
import app.exam.ExamSortOrder
import app.lecture.Lecture
import app.mindmap.MindMap
import app.mindmap.MindMapDoc
import app.mindmap.MindMapNode
import app.mindmap.MindMapType
import app.plan.DateUtils
import app.plan.PlanPrefs
import app.plan.PlanSession
import app.plan.StudyPlan
import app.progress.ChapterProgress
import app.quiz.parse.Card
import app.quiz.parse.CountResult
import app.quiz.parse.DeckPaths
import app.quiz.parse.JsonEntryParser
import app.quiz.parse.SchoolClass
import app.quiz.parse.SavedRegistry
import app.quiz.parse.Student
import app.quiz.parse.StudyJson
import app.quiz.parse.StudyState
import app.quiz.parse.ComposeLambda
import app.study.model.ChapterNote
import app.study.model.ItemList
import app.study.model.StudyCard
import app.study.model.Subject
import app.study.model.Worksheet
import app.study.model.Exercise
import app.study.quiz.ExerciseKind
import app.study.quiz.QuestionSet
import app.ui2.ChapterAndSocketUtils
import app.ui2.MindMapLayout
import app.ui2.JsonSectionParser
import app.ui2.PassageRow
import app.ui2.QuestionJsonParser
import app.ui2.ScreenLayouts
import app.ui2.TitleUtil
import org.json.JSONArray
import org.json.JSONObject
import vocab.VocabSet
import vocab.VocabWord

/**
 * Used as a no-argument function, so callers can defer the load; source.root is read inside
 * invoke, so each call reflects the JSON the editor holds at that moment.
 */
internal class SnapshotLoader(val source: StudyJsonEditor, val kind: Int) : () -> Any? {
    /**
     * The return type is Any? because the branches return different types; callers must cast by
     * kind: 0 gives StudyState, 1 gives StudyPlan, and every other value gives List<Lecture>.
     */
    override fun invoke(): Any? {
        val g = source
        when (kind) {
            0 -> {
                // The whole branch reads this one root reference, so every shelf below comes from
                // the same JSON object.
                val root = g.root

                val students = ArrayList<Student>()
                for (obj in StudyJson.optObjects(root.optJSONArray("students"))) {
                    val id = obj.optString("id", "")
                    // A student without an id is skipped entirely, because the id is the key other
                    // shelves such as studentProgress and activeStudentId refer to.
                    if (id.isEmpty()) {
                        continue
                    }
                    var name = obj.optString("name", "")
                    // Only an empty name is replaced; a whitespace-only name such as "  " passes
                    // isEmpty and is kept as is.
                    if (name.isEmpty()) {
                        name = "Learner"
                    }
                    // An empty lastStudyDate becomes null, and the raw createdAt value, whatever
                    // its JSON type, is handed to parseTimestamp.
                    students.add(
                        Student(
                            id,
                            name,
                            obj.optString("grade", ""),
                            StudyJson.nonBlankStrings(obj.optJSONArray("classNames")),
                            obj.optBoolean("__solo", false),
                            obj.optInt("streak", 0),
                            obj.optString("lastStudyDate", "").takeIf { it.isNotEmpty() },
                            StudyJson.parseTimestamp(obj.opt("createdAt"))
                        )
                    )
                }

                val classesJson = root.optJSONObject("classes")
                // Only keys accepted by isClassKey are parsed, and each parsed result is cast to
                // SchoolClass, so the parser must return one for every accepted key.
                val classes =
                    if (classesJson == null) emptyList()
                    else classesJson.keys().asSequence()
                        .filter { key -> StudyJson.isClassKey(key) }
                        .map { key -> JsonEntryParser(classesJson, 1)(key) as SchoolClass }
                        .toList()

                val cards = ArrayList<Card>()
                for (obj in StudyJson.optObjects(root.optJSONArray("cards"))) {
                    // An explicit "path" array wins; its non-blank strings are normalized first.
                    var path =
                        DeckPaths.normalizeSegments(
                            StudyJson.nonBlankStrings(obj.optJSONArray("path"))
                        )
                    // When normalization returns null, the path is rebuilt from the separate
                    // className, subject and chapter fields instead.
                    if (path == null) {
                        path =
                            DeckPaths.buildPath(
                                obj.optString("className", ""),
                                obj.optString("subject", ""),
                                obj.optString("chapter", "")
                            )
                    }
                    // The id is checked only after the path work, so a card without an id still
                    // costs the path build before it is skipped.
                    val id = obj.optString("id", "")
                    if (id.isEmpty()) {
                        continue
                    }
                    cards.add(
                        Card(
                            id,
                            obj.optString("question", ""),
                            obj.optString("answer", ""),
                            obj.optString("img", "").takeIf { it.isNotEmpty() },
                            path,
                            StudyJson.parseTimestamp(obj.opt("createdAt"))
                        )
                    )
                }

                val settingsJson = root.optJSONObject("settings")
                // Only values that are JSON booleans are kept. For example,
                // {"sound":true,"theme":"dark","n":1} yields just {sound=true}.
                val settings: Map<String, Boolean> =
                    if (settingsJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, Boolean>()
                        for (key in settingsJson.keys()) {
                            val value = settingsJson.opt(key)
                            if (value is Boolean) {
                                byKey[key] = value
                            }
                        }
                        byKey
                    }
                // The theme is read separately because the boolean filter above drops string
                // values; with no settings object, or no theme key, it is "".
                val theme: String =
                    settingsJson?.optString("theme", "")?.trim() ?: ""

                val skeletonsJson = root.optJSONObject("chapterSkeletons")
                // Keys whose entry parses to null are dropped, and the keys themselves are not
                // kept, so the result is a plain list of string lists.
                val chapterSkeletons =
                    if (skeletonsJson == null) emptyList()
                    else skeletonsJson.keys().asSequence()
                        .mapNotNull { key -> JsonEntryParser(skeletonsJson, 0)(key) as List<String>? }
                        .toList()

                val progressJson = root.optJSONObject("studentProgress")
                val studentProgress: Map<String, Map<String, ChapterProgress>> =
                    if (progressJson == null) emptyMap()
                    else {
                        val byStudent = LinkedHashMap<String, Map<String, ChapterProgress>>()
                        for (studentId in progressJson.keys()) {
                            // A student value that is not an object is skipped, and so is a
                            // chapter entry that is not an object.
                            val entries = progressJson.optJSONObject(studentId) ?: continue
                            val byChapter = LinkedHashMap<String, ChapterProgress>()
                            for (chapterKey in entries.keys()) {
                                val entry = entries.optJSONObject(chapterKey) ?: continue
                                // The interval is clamped to at least 1, so a stored 0 or -3
                                // becomes 1. nextReview defaults to 0, and an empty lastStudied
                                // becomes null.
                                byChapter[chapterKey] =
                                    ChapterProgress(
                                        entry.optInt("interval", 1).coerceAtLeast(1),
                                        entry.optLong("nextReview", 0L),
                                        entry.optInt("known", 0),
                                        entry.optInt("revise", 0),
                                        entry.optString("lastStudied", "").ifEmpty { null }
                                    )
                            }
                            // A student with no valid chapter entries is left out of the map
                            // rather than mapped to an empty one.
                            if (byChapter.isNotEmpty()) {
                                byStudent[studentId] = byChapter
                            }
                        }
                        byStudent
                    }

                val studyArtifacts =
                    LinkedHashMap<String, Map<String, CountResult>>()
                // Each registered spec names its own root field and reads raw values itself.
                // Records whose hasData is false are dropped, and a spec whose shelf ends up empty
                // adds no entry at all.
                for (spec in SavedRegistry.specs) {
                    val shelf = root.optJSONObject(spec.field) ?: continue
                    val byKey = LinkedHashMap<String, CountResult>()
                    for (key in shelf.keys()) {
                        val rec = spec.read(shelf.opt(key))
                        if (rec.hasData) {
                            byKey[key] = rec
                        }
                    }
                    if (byKey.isNotEmpty()) {
                        studyArtifacts[spec.field] = byKey
                    }
                }

                val studyQuestionSets =
                    LinkedHashMap<String, Map<String, QuestionSet>>()
                // The chapter comes from the key via parseKey and is "" when the key does not
                // parse. The savedQuizzes field stores a bare array per key and becomes a QUIZ set
                // titled by the chapter. Every other field stores an object with sections and
                // becomes an MCQ set.
                for (field in StudyJson.savedKeys) {
                    val shelf = root.optJSONObject(field) ?: continue
                    val byKey = LinkedHashMap<String, QuestionSet>()
                    for (key in shelf.keys()) {
                        val chapter = SavedRegistry.parseKey(key)?.chapter ?: ""
                        val set: QuestionSet? =
                            if (field == "savedQuizzes") {
                                // A value that is not an array gives no set, and so does an array
                                // in which no element parses to a question.
                                val arr = shelf.opt(key) as? JSONArray
                                if (arr != null) {
                                    val questions = (0 until arr.length()).mapNotNull { i ->
                                        QuestionJsonParser.parse(arr.optJSONObject(i))
                                    }
                                    if (questions.isNotEmpty()) QuestionSet(chapter, ExerciseKind.QUIZ, questions) else null
                                } else null
                            } else {
                                val obj = shelf.opt(key) as? JSONObject
                                val sections = obj?.optJSONArray("sections")
                                // Sections that are not objects, or that have no "questions"
                                // array, are skipped; questions that parse to null are dropped one
                                // at a time.
                                if (obj != null && sections != null) {
                                    val questions = ArrayList<app.study.quiz.Question>()
                                    for (i in 0 until sections.length()) {
                                        val section = sections.optJSONObject(i) ?: continue
                                        val items = section.optJSONArray("questions") ?: continue
                                        for (j in 0 until items.length()) {
                                            val question = QuestionJsonParser.parse(items.optJSONObject(j))
                                            if (question != null) {
                                                questions.add(question)
                                            }
                                        }
                                    }
                                    if (questions.isNotEmpty()) {
                                        // A blank title falls back to the chapter. For example,
                                        // {"title":" ","sections":[{"questions":[q1,bad]}]} under
                                        // a key whose chapter is "Fractions" gives
                                        // QuestionSet("Fractions", MCQ, [q1]) when bad parses to
                                        // null.
                                        var title = obj.optString("title", "")
                                        if (title.isBlank()) {
                                            title = chapter
                                        }
                                        QuestionSet(title, ExerciseKind.MCQ, questions)
                                    } else null
                                } else null
                            }
                        if (set != null) {
                            byKey[key] = set
                        }
                    }
                    if (byKey.isNotEmpty()) {
                        studyQuestionSets[field] = byKey
                    }
                }

                val skeletonWorksheets =
                    LinkedHashMap<String, Map<String, Worksheet>>()
                // Every Subject entry is tried, and its key is used as a root field name. Each
                // value must be an array of rows, which are mapped through worksheetItem; rows
                // that map to null are dropped.
                for (subj in Subject.entries) {
                    val shelf = root.optJSONObject(subj.key) ?: continue
                    val byKey = LinkedHashMap<String, Worksheet>()
                    for (k in shelf.keys()) {
                        val chapter = SavedRegistry.parseKey(k)?.chapter ?: ""
                        val rarr = shelf.opt(k) as? JSONArray
                        val worksheet: Worksheet? =
                            if (rarr != null) {
                                val items = (0 until rarr.length()).mapNotNull { i ->
                                    PassageRow.worksheetItem(subj, rarr.optJSONObject(i))
                                }
                                // A worksheet with no surviving items is dropped, and a subject
                                // with no worksheets adds no entry.
                                if (items.isNotEmpty()) Worksheet(subj, chapter, items) else null
                            } else null
                        if (worksheet != null) {
                            byKey[k] = worksheet
                        }
                    }
                    if (byKey.isNotEmpty()) {
                        skeletonWorksheets[subj.key] = byKey
                    }
                }

                // An empty id becomes null; the id is not checked against the students list.
                val activeStudentId =
                    root.optString("activeStudentId", "")
                        .ifEmpty { null }
                // Only the tombstone keys matter here; their values are ignored.
                val vocabSetTombstones: Set<String> =
                    root.optJSONObject("vocabSetTombstones")?.keys()?.asSequence()?.toSet() ?: emptySet()

                val vocabSets = LinkedHashMap<String, VocabSet>()
                val vocabSetsJson = root.optJSONObject("vocabSets")
                if (vocabSetsJson != null) {
                    for (setId in vocabSetsJson.keys()) {
                        // Tombstoned ids are skipped before any parsing, so a deleted set's data
                        // is never read.
                        if (setId in vocabSetTombstones) {
                            continue
                        }
                        val setJson = vocabSetsJson.optJSONObject(setId) ?: continue
                        val wordsJson = setJson.optJSONArray("words")
                        val words: List<VocabWord> =
                            if (wordsJson == null) emptyList()
                            else (0 until wordsJson.length()).mapNotNull { i ->
                                ScreenLayouts.parseWordCard(wordsJson.optJSONObject(i))
                            }
                        // A set with no parseable words is dropped. Its name falls back from
                        // "name", to the last path segment, to "Vocabulary".
                        val vocabSet: VocabSet? =
                            if (words.isEmpty()) null
                            else {
                                val path =
                                    ChapterAndSocketUtils.stringsFromJsonArray(setJson.optJSONArray("path"))
                                var name = setJson.optString("name", "")
                                if (name.isEmpty()) {
                                    name = path.lastOrNull() ?: ""
                                }
                                VocabSet(
                                    setId,
                                    name.ifEmpty { "Vocabulary" },
                                    words,
                                    ChapterAndSocketUtils.chapterFromJson(setJson),
                                    path
                                )
                            }
                        if (vocabSet != null) {
                            vocabSets[setId] = vocabSet
                        }
                    }
                }
                // This is a live view of the map's keys, taken here so that the legacy check below
                // compares only against sets from the vocabSets shelf; legacy sets are added to
                // the map only after that check.
                val vocabSetIds: Set<String> = vocabSets.keys

                // Legacy vocab folders become sets unless a tombstone or a newer set has the same id.
                val vocabShelf =
                    root.optJSONObject("vocab")
                val deckFolders: JSONArray? =
                    vocabShelf?.optJSONArray("folders")
                val legacyVocabSets: List<VocabSet> =
                    if (vocabShelf != null && deckFolders != null) {
                        val deckCards: JSONArray? =
                            vocabShelf.optJSONArray("cards")
                        // Cards are grouped by folderId. Cards with an empty folderId, or that
                        // fail to parse, are dropped, and groups whose id matches no folder are
                        // never used.
                        val wordsByFolder = LinkedHashMap<String, MutableList<VocabWord>>()
                        if (deckCards != null) {
                            for (j in 0 until deckCards.length()) {
                                val rc: JSONObject = deckCards.optJSONObject(j) ?: continue
                                val folderId = rc.optString("folderId", "")
                                if (folderId.isNotEmpty()) {
                                    val card = ScreenLayouts.parseWordCard(rc)
                                    if (card != null) {
                                        wordsByFolder.getOrPut(folderId) { ArrayList() }.add(card)
                                    }
                                }
                            }
                        }
                        val rewritten = ArrayList<VocabSet>()
                        for (m in 0 until deckFolders.length()) {
                            val f: JSONObject = deckFolders.optJSONObject(m) ?: continue
                            val rawId = f.optString("id", "")
                            if (rawId.isEmpty()) {
                                continue
                            }
                            // A folder with id "f7" becomes set "vset_f7". It is skipped when that
                            // id is tombstoned or already taken by a set from vocabSets, so the
                            // newer set wins.
                            val syntheticId = "vset_$rawId"
                            if (syntheticId in vocabSetTombstones || syntheticId in vocabSetIds) {
                                continue
                            }
                            val folderWords = wordsByFolder[rawId]
                            // A folder with no parsed cards produces no set.
                            if (folderWords == null || folderWords.isEmpty()) {
                                continue
                            }
                            val path =
                                ChapterAndSocketUtils.stringsFromJsonArray(
                                    f.optJSONArray("path")
                                )
                            val folderName = f.optString("name", "")
                            val folderChapter =
                                ChapterAndSocketUtils.chapterFromPath(path)
                            val lastSegment = path.lastOrNull()
                            // This value becomes the set's name. The last path segment is used
                            // when it is not blank; otherwise the folder name is cut before " — "
                            // and trimmed, and an empty result gives "Vocabulary". For example,
                            // "Animals — Unit 2" with an empty path gives "Animals".
                            val chapter =
                                if (lastSegment == null || lastSegment.isBlank()) folderName.substringBefore(
                                    " — "
                                )
                                    .trim()
                                    .ifEmpty { "Vocabulary" } else lastSegment
                            rewritten.add(
                                VocabSet(
                                    syntheticId,
                                    chapter,
                                    folderWords,
                                    folderChapter,
                                    path
                                )
                            )
                        }
                        rewritten
                    } else emptyList()
                // Legacy ids never collide with sets from vocabSets, because of the check above.
                // If two folders share an id, the later one replaces the earlier one's value but
                // keeps its position in the map.
                for (legacy in legacyVocabSets) {
                    vocabSets[legacy.id] = legacy
                }
                val vocabSetsList: List<VocabSet> = vocabSets.values.toList()

                val notesJson = root.optJSONObject("chapterNotes")
                val chapterNotes: Map<String, ChapterNote> =
                    if (notesJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, ChapterNote>()
                        for (key in notesJson.keys()) {
                            // Each raw value is cast to ChapterNote?; a null result is skipped
                            // rather than stored.
                            val note = ComposeLambda(0)(notesJson.opt(key)) as ChapterNote?
                            if (note != null) {
                                byKey[key] = note
                            }
                        }
                        byKey
                    }

                val shortNotesJson = root.optJSONObject("shortNotes")
                val chapterShortNotes: Map<String, ItemList> =
                    if (shortNotesJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, ItemList>()
                        for (key in shortNotesJson.keys()) {
                            // The chapter name derived from the key is passed in alongside the raw
                            // value; null results are skipped.
                            val note = JsonSectionParser.parseKeywordSection(shortNotesJson.opt(key), StudyJson.chapterName(key))
                            if (note != null) {
                                byKey[key] = note
                            }
                        }
                        byKey
                    }

                val studyCardsJson = root.optJSONObject("studyCards")
                val chapterNoteDecks: Map<String, StudyCard> =
                    if (studyCardsJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, StudyCard>()
                        for (key in studyCardsJson.keys()) {
                            // The parser receives both the key and the raw value, and a null deck
                            // is not stored.
                            val deck = app.ui.parseStudyCard(key, studyCardsJson.opt(key))
                            if (deck != null) {
                                byKey[key] = deck
                            }
                        }
                        byKey
                    }

                val exercisesJson = root.optJSONObject("savedExercises")
                val savedExercises: Map<String, Exercise> =
                    if (exercisesJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, Exercise>()
                        for (key in exercisesJson.keys()) {
                            // This follows the same pattern as the short notes: the raw value plus
                            // the chapter name from the key, with null results dropped.
                            val exercise = JsonSectionParser.parseSection(exercisesJson.opt(key), StudyJson.chapterName(key))
                            if (exercise != null) {
                                byKey[key] = exercise
                            }
                        }
                        byKey
                    }

                val worksheetsJson = root.optJSONObject("savedWorksheets")
                val savedWorksheets: Map<String, worksheet.Worksheet> =
                    if (worksheetsJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, worksheet.Worksheet>()
                        for (key in worksheetsJson.keys()) {
                            // The result is cast to the worksheet.Worksheet type, which is a
                            // different type from app.study.model.Worksheet used for the subject
                            // shelves above.
                            val worksheet = ComposeLambda(1)(worksheetsJson.opt(key)) as worksheet.Worksheet?
                            if (worksheet != null) {
                                byKey[key] = worksheet
                            }
                        }
                        byKey
                    }

                val examsJson = root.optJSONObject("savedExams")
                val savedExams: Map<String, Exam> =
                    if (examsJson == null) emptyMap()
                    else {
                        val byKey = LinkedHashMap<String, Exam>()
                        for (key in examsJson.keys()) {
                            // The exam parser gets the raw value and the chapter name from the
                            // key; a null result is skipped.
                            val exam = ExamPaperParser.parse(examsJson.opt(key), StudyJson.chapterName(key))
                            if (exam != null) {
                                byKey[key] = exam
                            }
                        }
                        byKey
                    }

                // This stays empty when there is no mindMaps object, and in that case the mind map
                // tombstones are not even read.
                var mindMaps: List<MindMap> = emptyList()
                val mindMapsJson = root.optJSONObject("mindMaps")
                if (mindMapsJson != null) {
                    val mindMapTombstones: Set<String> =
                        root.optJSONObject("mindMapTombstones")?.keys()?.asSequence()?.toSet() ?: emptySet()
                    val parsed = ArrayList<MindMap>()
                    for (mapKey in mindMapsJson.keys()) {
                        // The tombstone check uses the shelf key, not the "id" field inside the
                        // map.
                        if (mapKey in mindMapTombstones) {
                            continue
                        }
                        val mapJson = mindMapsJson.optJSONObject(mapKey) ?: continue
                        val nodesJson = mapJson.optJSONArray("nodes")
                        var doc: MindMapDoc? = null
                        if (nodesJson != null) {
                            val nodesById = LinkedHashMap<String, JSONObject>()
                            val order = ArrayList<String>()
                            for (i in 0 until nodesJson.length()) {
                                val node = nodesJson.optJSONObject(i) ?: continue
                                val id = node.optString("id", "")
                                // Nodes without an id are dropped, and for a duplicate id the
                                // first occurrence wins; order keeps the array order of the
                                // surviving ids.
                                if (id.isNotEmpty() && !nodesById.containsKey(id)) {
                                    nodesById[id] = node
                                    order.add(id)
                                }
                            }
                            if (order.isNotEmpty()) {
                                // Nodes without a valid parent become roots; the first node is the fallback root.
                                val children = LinkedHashMap<String, MutableList<String>>()
                                val roots = ArrayList<String>()
                                for (id in order) {
                                    val node = nodesById.getValue(id)
                                    val parentId = node.optString("parentId", "")
                                    // A node becomes a child only when it is not flagged isRoot,
                                    // names a non-empty parent other than itself, and that parent
                                    // exists. For example, a(isRoot), b(parent a) and c(parent x,
                                    // which is missing) give children {a:[b]} and roots [a, c].
                                    if (!node.optBoolean("isRoot", false) && parentId.isNotEmpty() &&
                                        parentId != id && nodesById.containsKey(parentId)
                                    ) {
                                        children.getOrPut(parentId) { ArrayList() }.add(id)
                                    } else {
                                        roots.add(id)
                                    }
                                }
                                // Roots can be empty when every node has a valid parent, as in a
                                // cycle where a's parent is b and b's parent is a; the first node
                                // is then used.
                                if (roots.isEmpty()) {
                                    roots.add(order.first())
                                }
                                val nodes = ArrayList<MindMapNode>()
                                val visited = LinkedHashSet<String>()
                                // The same visited set and nodes list are passed to every call.
                                // The first root is collected with 0 and the other roots with 1.
                                // The final pass over every id gives nodes reachable from no root,
                                // such as a cycle detached from the roots, a chance to be
                                // collected.
                                MindMapLayout.collect(visited, nodes, nodesById, children, roots.first(), 0)
                                for (id in roots.drop(1)) {
                                    MindMapLayout.collect(visited, nodes, nodesById, children, id, 1)
                                }
                                for (id in order) {
                                    MindMapLayout.collect(visited, nodes, nodesById, children, id, 1)
                                }
                                if (nodes.isNotEmpty()) {
                                    // A map counts as large at 60 or more collected nodes, so 59
                                    // nodes gives false and 60 gives true.
                                    doc = MindMapDoc(nodes, nodes.size >= 60)
                                }
                            }
                        }
                        val mindMap: MindMap? =
                            if (doc != null) {
                                val path = ChapterAndSocketUtils.stringsFromJsonArray(mapJson.optJSONArray("path"))
                                // The title falls back from "title", to the first collected node's
                                // text, to "Mind map".
                                var title = mapJson.optString("title", "")
                                val nodes = doc.nodes
                                if (title.isEmpty()) {
                                    title = nodes.firstOrNull()?.text ?: ""
                                }
                                if (title.isEmpty()) {
                                    title = "Mind map"
                                }
                                // The id falls back to the shelf key, and a mode that matches no
                                // MindMapType key defaults to MINDMAP.
                                val id = mapJson.optString("id", "").ifEmpty { mapKey }
                                val mode = mapJson.optString("mode", "")
                                val type = MindMapType.entries.firstOrNull { it.key == mode } ?: MindMapType.MINDMAP
                                MindMap(
                                    id,
                                    title,
                                    type,
                                    nodes,
                                    ChapterAndSocketUtils.chapterFromJson(mapJson),
                                    path,
                                    doc.large
                                )
                            } else null
                        if (mindMap != null) {
                            parsed.add(mindMap)
                        }
                    }
                    mindMaps = parsed
                }
                // g.now is read only after all the shelves above are parsed.
                return StudyState(
                    students,
                    activeStudentId,
                    classes,
                    cards,
                    chapterSkeletons,
                    settings,
                    theme,
                    studyArtifacts,
                    studyQuestionSets,
                    skeletonWorksheets,
                    vocabSetsList,
                    chapterNotes,
                    chapterShortNotes,
                    chapterNoteDecks,
                    savedExercises,
                    savedWorksheets,
                    savedExams,
                    mindMaps,
                    studentProgress,
                    g.now
                )
            }

            1 -> {
                val root = g.root

                // With no studyPlan object, an empty plan with default prefs is returned and
                // nothing else is read.
                val o =
                    root.optJSONObject("studyPlan")
                        ?: return StudyPlan(
                            emptyList(),
                            emptyMap(),
                            PlanPrefs()
                        )

                // A session needs a non-empty id, date, chapter and activity, or it is dropped.
                // Other fields take defaults: minutes defaults to 10 and is clamped to 1..240, so
                // 500 becomes 240 and 0 becomes 1.
                val sessions: List<PlanSession> = o.optJSONArray("sessions")?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        val s = arr.optJSONObject(i) ?: return@mapNotNull null
                        val id = s.optString("id", "")
                        if (id.isEmpty()) return@mapNotNull null
                        val date = s.optString("date", "")
                        if (date.isEmpty()) return@mapNotNull null
                        val chapter = s.optString("chapter", "")
                        if (chapter.isEmpty()) return@mapNotNull null
                        val activity = s.optString("activity", "")
                        if (activity.isEmpty()) return@mapNotNull null
                        // An empty source becomes "auto", and a doneAt of 0 or less becomes null.
                        PlanSession(
                            id,
                            s.optString("studentId", ""),
                            date,
                            s.optString("cls", ""),
                            s.optString("subject", ""),
                            chapter,
                            activity,
                            s.optInt("minutes", 10).coerceIn(1, 240),
                            s.optString("why", ""),
                            s.optString("source", "auto").ifEmpty { "auto" },
                            s.optBoolean("done", false),
                            s.optLong("doneAt", 0L).takeIf { it > 0L },
                            s.optLong("createdAt", 0L),
                            s.optLong("updatedAt", 0L)
                        )
                    }
                } ?: emptyList()

                // A tombstone value that is missing or non-numeric is stored as 0; the key alone
                // decides deletion.
                val tombstones = mutableMapOf<String, Long>()
                o.optJSONObject("tombstones")?.let {
                    for (k in it.keys()) tombstones[k] = it.optLong(k, 0L)
                }

                // Sessions whose id is tombstoned are removed, but the tombstones themselves are
                // kept in the plan.
                val safeSessions = if (tombstones.isEmpty()) sessions else {
                    sessions.filter { it.id !in tombstones }
                }

                val p = o.optJSONObject("prefs")

                // A missing prefs object gives the PlanPrefs defaults.
                val prefs = if (p == null) PlanPrefs()
                else PlanPrefs(

                    minutesPerDay = p.optInt("minutesPerDay", 20)
                        .takeIf { it > 0 } ?: 20,

                    days = p.optJSONArray("days")?.let { d ->
                        (0 until d.length()).mapNotNull { idx ->
                            d.optInt(idx, -1).takeIf { it in 0..6 }
                        }.toSet()
                    }?.ifEmpty { DateUtils.defaultDays } ?: DateUtils.defaultDays
                )

                return StudyPlan(safeSessions, tombstones, prefs)
            }

            else -> {
                // This branch also runs for every kind other than 0 and 1; only the tombstone keys
                // are used.
                val tombstones = source.root.optJSONObject("lectureTombstones")?.keys()?.asSequence()?.toSet() ?: emptySet<String>()
                val arr = source.root.optJSONArray("lectures")
                val loaded = mutableListOf<Lecture>()
                for (it in StudyJson.optObjects(arr)) {
                    val id = it.optString("id", "")
                    // A lecture without an id is skipped.
                    if (id.isEmpty()) continue
                    // Text is cut to 200000 characters, and a missing title is derived from this
                    // cut text.
                    val text = it.optString("text", "").take(200000)
                    val created = it.optLong("createdAt", 0L)
                    // At most 8 language codes are kept, taken after trimming and removing blank
                    // entries. Negative durationMs and usedAt become 0, and an updatedAt of 0 or
                    // less falls back to createdAt.
                    loaded.add(
                        Lecture(
                            id = id,
                            title = it.optString("title", "").ifEmpty { TitleUtil.titleFromText(text) },
                            text = text,
                            className = it.optString("className", ""),
                            subject = it.optString("subject", ""),
                            lang = it.optString("lang", ""),
                            langs = StudyJson.nonBlankStrings(it.optJSONArray("langs")).map { l -> l.trim() }.filter { l -> l.isNotEmpty() }.take(8),
                            durationMs = it.optLong("durationMs", 0L).coerceAtLeast(0L),
                            createdAt = created,
                            updatedAt = it.optLong("updatedAt", 0L).takeIf { v -> v > 0L } ?: created,
                            usedAt = it.optLong("usedAt", 0L).coerceAtLeast(0L),
                        )
                    )
                }
                // The list is sorted first and tombstoned lectures are removed afterwards, so
                // filtering does not change the order of the ones that remain.
                return loaded.sortedWith(ExamSortOrder(3))
                    .filter { it.id !in tombstones }
            }
        }
    }
}
