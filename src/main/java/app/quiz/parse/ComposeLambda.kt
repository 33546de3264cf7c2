/*
 * Turns one integer `kind` into many small unrelated functions behind a single `Function1` type.
 * The functions are JSON-to-model parsers (chapter notes, worksheets, study cards, term pairs,
 * note sections, exercise questions), field selectors and labels for exam, worksheet, content,
 * pair and plan types, HTML rendering of strings, and a few trivial helpers. The parsers read
 * every field with `opt*` defaults. They return null instead of throwing when required content is
 * missing. No state is shared between calls. The branch is fixed by `kind` at construction, so the
 * same instance can be reused freely.
 */
package app.quiz.parse

import app.exam.ExamFormat
import app.importer.ContentKind
import app.plan.PlanOffer
import app.plan.PlanSession
import app.study.model.ChapterNote
import app.study.model.ExerciseQuestion
import app.study.model.NoteSection
import app.study.model.StudyCardBlock
import app.ui2.Html
import app.ui2.JsonSectionParser
import domain.pair.PairChapter
import domain.pair.PairEntry
import domain.pair.PairMap
import app.tools.FillBlankItem
import app.study.model.Subject
import app.tools.TrueFalseItem
import worksheet.CaseStudy
import worksheet.ChoiceItem
import worksheet.Hunt
import worksheet.ItemKind
import worksheet.JsonHelpers
import worksheet.Relation
import worksheet.SheetData
import worksheet.SheetQuestion
import worksheet.SheetSection
import worksheet.Worksheet
import worksheet.WorksheetCatalog
import worksheet.WorksheetLevel
import worksheet.Written
import org.json.JSONObject
import java.util.LinkedHashSet
import kotlin.random.Random

/**
 * `kind` is checked again on every call. Values 0 to 26 pick their own branch, and any other value
 * falls through to the exercise-question parser. Most branches cast with `as`, so a wrong argument
 * type throws ClassCastException. Branches 0, 1 and 23 use `as?` and return null instead.
 */
class ComposeLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val o = p1 as? JSONObject
                if (o == null) return null
                // Using an empty default and then trimming means a missing key and whitespace-only
                // text are treated the same.
                val text = o.optString("text", "").trim()
                // Keywords arrive as one comma-separated string. For example, " a, ,b " splits
                // into " a", " ", "b ", trims to "a", "", "b", and the empty entry is dropped,
                // giving [a, b].
                val keywords = o.optString("keywords", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
                val video = o.optString("video", "").trim().ifEmpty { null }
                // A note needs text or a video, and an image alone is not enough. So
                // {"img":"x.png"} yields null.
                if (text.isEmpty() && video == null) return null
                return ChapterNote(
                    text = text,
                    keywords = keywords,
                    image = o.optString("img", "").trim().ifEmpty { null },
                    video = video,
                )
            }
            1 -> {
                // Each worksheet activity is parsed on its own, and a malformed one is left out
                // rather than failing the whole worksheet.
                val o = p1 as? JSONObject ?: return null

                // Word search: prefer the nested object, fall back to flat keys.
                val wsJson = o.optJSONObject("wordSearch")
                val wsWords = JsonHelpers.readNonEmptyStrings(wsJson?.optJSONArray("words"))
                    .ifEmpty { JsonHelpers.readNonEmptyStrings(o.optJSONArray("wordSearchWords")) }
                // The grid is read only from the nested object. If the words came from the flat
                // key, `wsJson` is null, the grid ends up empty, and the Hunt carries the words
                // alone.
                val wordSearch = if (wsWords.isEmpty()) null else {
                    val gridJson = wsJson?.optJSONArray("grid")
                    val rows = ArrayList<List<Char>>()
                    if (gridJson != null) {
                        for (r in 0 until gridJson.length()) {
                            val row = gridJson.optJSONArray(r) ?: continue
                            val chars = (0 until row.length()).mapNotNull {
                                // Each cell contributes the first non-space character, and empty
                                // cells are dropped. A row ["A","","BC"] becomes [A, B], which can
                                // make rows unequal and so discard the whole grid below.
                                row.optString(it, "").trim().firstOrNull()
                            }
                            if (chars.isNotEmpty()) rows.add(chars)
                        }
                    }
                    // Keep the grid only if it is non-empty and rectangular.
                    val grid = if (rows.isNotEmpty() && rows.all { it.size == rows[0].size }) rows else emptyList()
                    Hunt(wsWords, grid)
                }

                val matchArr = o.optJSONArray("matchPairs")
                // The range is empty when `matchArr` is null, so the `!!` inside is only reached
                // with a non-null array.
                val matchPairs = (0 until (matchArr?.length() ?: 0)).mapNotNull {
                    val p = matchArr!!.optJSONObject(it) ?: return@mapNotNull null
                    val t = JsonHelpers.truncate(160, p.optString("term", ""))
                    // `definition` takes precedence over `meaning`. Both sides are cut to fixed
                    // lengths (term 160, meaning 400), and a pair with either side blank is
                    // dropped.
                    val m = JsonHelpers.truncate(400, p.optString("definition", ""))
                        .ifBlank { JsonHelpers.truncate(400, p.optString("meaning", "")) }
                    if (t.isBlank() || m.isBlank()) null else TermPair(t, m)
                }

                // `filterIsInstance` keeps only the expected item class, so any other object type
                // returned for the subject is discarded.
                val fillBlanks = JsonHelpers.readObjects(o.optJSONArray("fillBlanks"), Subject.FILL_BLANKS)
                    .filterIsInstance<FillBlankItem>()
                val trueFalse = JsonHelpers.readObjects(o.optJSONArray("trueFalse"), Subject.TRUE_FALSE)
                    .filterIsInstance<TrueFalseItem>()

                val shortArr = o.optJSONArray("shortAnswer")
                val shortAnswer = (0 until (shortArr?.length() ?: 0)).mapNotNull {
                    // Entries may be objects using `prompt` or `q`, or plain strings.
                    // `optJSONObject` gives null for a string, so the elvis reads the entry as
                    // text. An object with both keys blank yields "" and not null, so it never
                    // reaches the string fallback and is dropped below.
                    val q = shortArr!!.optJSONObject(it)?.let { so ->
                        JsonHelpers.truncate(500, so.optString("prompt", "")).ifBlank {
                            JsonHelpers.truncate(500, so.optString("q", ""))
                        }
                    } ?: JsonHelpers.truncate(500, shortArr.optString(it, ""))
                    q.ifBlank { null }
                }

                val caseObj = o.optJSONObject("caseStudy")
                val caseStudy = caseObj?.let {
                    // The passage comes from `passage`, else `scenario`, capped at 1600
                    // characters. Without one, the whole case study is null regardless of its
                    // questions.
                    val passage = JsonHelpers.truncate(1600, it.optString("passage", ""))
                        .ifBlank { JsonHelpers.truncate(1600, it.optString("scenario", "")) }
                    if (passage.isBlank()) null else {
                        val qa = it.optJSONArray("questions")
                        // Each question entry may be a string, which gets an empty answer, or an
                        // object. Any other JSON value type is skipped.
                        val qs = (0 until (qa?.length() ?: 0)).mapNotNull { i ->
                            when (val e = qa!!.opt(i)) {
                                is String -> JsonHelpers.truncate(400, e).ifBlank { null }?.let { q -> SheetQuestion(q, "") }
                                is JSONObject -> {
                                    val q = JsonHelpers.truncate(400, e.optString("q", ""))
                                        .ifBlank { JsonHelpers.truncate(400, e.optString("question", "")) }
                                        .ifBlank { JsonHelpers.truncate(400, e.optString("prompt", "")) }
                                    if (q.isBlank()) null else SheetQuestion(
                                        q,
                                        JsonHelpers.truncate(800, e.optString("a", ""))
                                            .ifBlank { JsonHelpers.truncate(800, e.optString("answer", "")) },
                                    )
                                }
                                else -> null
                            }
                        }
                        // A case study is kept only with at least one question, and only the first
                        // six are used. The title may be empty.
                        if (qs.isEmpty()) null else CaseStudy(JsonHelpers.truncate(120, it.optString("title", "")), passage, qs.take(6))
                    }
                }

                // This is "" when the key is missing. It counts as content for the emptiness check
                // only if it is non-blank.
                val doodlePrompt = JsonHelpers.truncate(400, o.optString("doodlePrompt", ""))

                // "sections": formatted worksheet blocks, at most 12.
                val sections = buildList<SheetSection> {
                    // With no `sections` array, `buildList` ends immediately and the result is an
                    // empty list.
                    val arr = o.optJSONArray("sections") ?: return@buildList
                    for (idx in 0 until arr.length()) {
                        val s = arr.optJSONObject(idx) ?: continue
                        // The format name is cut to 40 characters before lookup. Formats flagged
                        // `typed` are skipped entirely here.
                        val format = WorksheetCatalog.formatOf(JsonHelpers.truncate(40, s.optString("format", "")))
                        if (format.typed) continue
                        // Each kind collects at most eight items. A `continue` inside this `when`
                        // moves on to the next section, so a section without an `items` array is
                        // skipped.
                        val items = when (format.kind) {
                            ItemKind.WRITTEN -> {
                                val ar = s.optJSONArray("items") ?: continue
                                buildList {
                                    for (i in 0 until ar.length()) {
                                        val e = ar.opt(i)
                                        val obj = e as? JSONObject
                                        val one = if (obj == null) {
                                            // A plain string item becomes a question with an empty
                                            // answer. Non-string, non-object entries turn into ""
                                            // and are dropped.
                                            JsonHelpers.truncate(500, e as? String ?: "").ifBlank { null }?.let { Written(it, "") }
                                        } else {
                                            val q = JsonHelpers.truncate(500, obj.optString("q", ""))
                                                .ifBlank { JsonHelpers.truncate(500, obj.optString("question", "")) }
                                                .ifBlank { JsonHelpers.truncate(500, obj.optString("prompt", "")) }
                                            if (q.isBlank()) null else Written(
                                                q,
                                                JsonHelpers.truncate(900, obj.optString("a", ""))
                                                    .ifBlank { JsonHelpers.truncate(900, obj.optString("answer", "")) },
                                            )
                                        }
                                        if (one != null) add(one)
                                        // The cap is checked after adding, so the list stops at
                                        // exactly eight items.
                                        if (size >= 8) break
                                    }
                                }
                            }
                            ItemKind.CHOICE -> {
                                val ar = s.optJSONArray("items") ?: continue
                                buildList {
                                    for (i in 0 until ar.length()) {
                                        val obj = ar.optJSONObject(i) ?: continue
                                        val q = JsonHelpers.truncate(500, obj.optString("q", ""))
                                            .ifBlank { JsonHelpers.truncate(500, obj.optString("question", "")) }
                                        if (q.isBlank()) continue
                                        val opts = obj.optJSONArray("options")
                                        val list = buildList {
                                            // Duplicate options are detected case-insensitively,
                                            // and the first spelling is kept.
                                            // ["Paris","paris","Rome"] becomes [Paris, Rome].
                                            val seen = LinkedHashSet<String>()
                                            for (j in 0 until (opts?.length() ?: 0)) {
                                                val t = JsonHelpers.truncate(240, opts!!.optString(j, ""))
                                                if (t.isBlank() || !seen.add(t.lowercase())) continue
                                                add(t)
                                                if (size >= 6) break
                                            }
                                        }
                                        // An item needs at least two distinct non-blank options;
                                        // otherwise it is skipped.
                                        if (list.size < 2) continue
                                        // correctIdx first, else the answer given as text.
                                        val ci = obj.optInt("correctIdx", -1)
                                        // `correctIdx` indexes the raw options array, not the
                                        // deduplicated list, so the answer is mapped back by its
                                        // text. With options ["A","a","B"] and `correctIdx` 2, the
                                        // named answer is "B", which is index 1 in the list.
                                        val named = if (ci in 0 until (opts?.length() ?: 0)) {
                                            JsonHelpers.truncate(240, opts!!.optString(ci, ""))
                                        } else JsonHelpers.truncate(240, obj.optString("answer", ""))
                                            .ifBlank { JsonHelpers.truncate(240, obj.optString("correct", "")) }
                                        val correctIdx = list.indexOfFirst { it.equals(named, true) }
                                        // An item is dropped when its answer matches no kept
                                        // option, for example an answer that was a seventh option
                                        // beyond the cap.
                                        if (correctIdx < 0) continue
                                        add(
                                            ChoiceItem(
                                                q, list, correctIdx,
                                                JsonHelpers.truncate(900, obj.optString("a", ""))
                                                    .ifBlank { JsonHelpers.truncate(900, obj.optString("explain", "")) }
                                                    .ifBlank { JsonHelpers.truncate(900, obj.optString("explanation", "")) },
                                            )
                                        )
                                        if (size >= 8) break
                                    }
                                }
                            }
                            ItemKind.RELATION -> {
                                val ar = s.optJSONArray("items") ?: continue
                                buildList {
                                    for (i in 0 until ar.length()) {
                                        val obj = ar.optJSONObject(i) ?: continue
                                        val assertion = JsonHelpers.truncate(500, obj.optString("assertion", ""))
                                            .ifBlank { JsonHelpers.truncate(500, obj.optString("q", "")) }
                                        val reason = JsonHelpers.truncate(500, obj.optString("reason", ""))
                                        if (assertion.isBlank() || reason.isBlank()) continue
                                        // A missing or out-of-range `correctIdx` becomes 0, so
                                        // every relation item holds a valid index into
                                        // `assertionOptions`.
                                        val idx = obj.optInt("correctIdx", 0).let { if (it in 0 until WorksheetCatalog.assertionOptions.size) it else 0 }
                                        add(
                                            Relation(assertion, reason, idx,
                                                JsonHelpers.truncate(900, obj.optString("a", ""))
                                                    .ifBlank { JsonHelpers.truncate(900, obj.optString("answer", "")) }
                                                    .ifBlank { JsonHelpers.truncate(900, obj.optString("explain", "")) })
                                        )
                                        if (size >= 8) break
                                    }
                                }
                            }
                        }
                        // Sections whose items all failed to parse are skipped before the passage
                        // and data are read.
                        if (items.isEmpty()) continue
                        val passage = when {
                            !format.needsPassage -> ""
                            else -> JsonHelpers.truncate(1600, s.optString("passage", ""))
                                .ifBlank { JsonHelpers.truncate(1600, s.optString("text", "")) }
                        }
                        // Formats that require a passage are dropped when neither `passage` nor
                        // `text` is present.
                        if (format.needsPassage && passage.isBlank()) continue
                        // When the format needs data, a missing `data` object or a table with no
                        // usable rows skips the section through `continue`.
                        val data = when {
                            !format.needsData -> null
                            else -> (s.optJSONObject("data") ?: continue).let { d ->
                                val headers = JsonHelpers.readStringList(d.optJSONArray("headers"))
                                val rows = buildList {
                                    val ar = d.optJSONArray("rows")
                                    for (i in 0 until (ar?.length() ?: 0)) {
                                        val row = JsonHelpers.readStringList(ar!!.optJSONArray(i))
                                        // Rows that are empty or entirely blank are ignored, and
                                        // at most ten rows are kept. Headers may still be empty.
                                        if (row.isEmpty() || row.all { it.isBlank() }) continue
                                        add(row)
                                        if (size >= 10) break
                                    }
                                }
                                if (rows.isEmpty()) null else SheetData(JsonHelpers.truncate(160, d.optString("caption", "")), headers, rows)
                            } ?: continue
                        }
                        add(
                            SheetSection(
                                format.id, format.level,
                                JsonHelpers.truncate(80, s.optString("heading", "")).ifBlank { format.label },
                                JsonHelpers.truncate(200, s.optString("instruction", "")),
                                passage, data, items,
                            )
                        )
                        // The twelve-section cap is applied in input order, before sorting.
                        // Sections beyond it are never seen, whatever their level.
                        if (size >= 12) break
                    }
                }.sortedBy { WorksheetCatalog.levelIndexOf(it.level) }

                val ws = Worksheet(wordSearch, matchPairs, fillBlanks, trueFalse, shortAnswer, caseStudy, doodlePrompt, sections)
                // The worksheet is null only when every activity is empty. The word search is
                // tested through `wordSearchItems()` rather than the `wordSearch` field.
                if (ws.wordSearchItems().isEmpty() && matchPairs.isEmpty() && fillBlanks.isEmpty()
                    && trueFalse.isEmpty() && shortAnswer.isEmpty() && caseStudy == null
                    && doodlePrompt.isBlank() && sections.isEmpty()
                ) return null
                return ws
            }
            2 -> {
                // Returns true for a non-blank string. A null argument throws because of `!!`.
                return !(p1 as String?)!!.isBlank()
            }
            3 -> {
                val o = p1 as ExamFormat
                // Label first and id in parentheses, so label "Mock" with id "m1" gives "Mock
                // (m1)".
                return "${o.label} (${o.id})"
            }
            4 -> {
                val o = p1 as WorksheetLevel
                // The order is reversed compared with exam formats: id first, then the title in
                // parentheses.
                return "${o.id} (${o.title})"
            }
            5 -> {
                val o = p1 as ContentKind
                return o.label
            }
            6 -> {
                val o = p1 as PairChapter
                return o.className
            }
            7 -> {
                val o = p1 as PairMap
                return o.className
            }
            8 -> {
                val o = p1 as PairMap
                return o.chapter
            }
            9 -> {
                val o = p1 as PairEntry
                return o.className
            }
            10 -> {
                val o = p1 as PairEntry
                return o.chapter
            }
            11 -> {
                val ref = (p1 as PlanOffer).ref
                // Builds a composite key from the offer's reference, so class "7", subject "Math",
                // chapter "3" gives "7|Math|3".
                return "${ref.className}|${ref.subject}|${ref.chapter}"
            }
            12 -> {
                val o = p1 as PlanSession
                return o.done
            }
            13 -> {
                val o = p1 as PlanSession
                return o.createdAt
            }
            14 -> {
                // Ignores the argument and always returns Unit.
                return Unit
            }
            15 -> {
                // Identity function; returns the argument unchanged.
                return p1
            }
            16 -> {
                // `nextInt(2147418112)` yields 0 to 2147418111. Adding 65536 shifts this to 65536
                // through 2147483647, which is `Int.MAX_VALUE`.
                return Random.nextInt(2147418112) + 65536
            }
            17 -> {
                // Returns true only for a null argument.
                return p1 == null
            }
            18 -> return Html.render(p1 as String)
            19 -> return Html.render(p1 as String)
            20 -> {
                val o = p1 as TermPair
                return o.term
            }
            // Uppercases the text before rendering it; branches 18, 19 and 22 render the string
            // unchanged.
            21 -> return Html.render((p1 as String).uppercase())
            22 -> return Html.render(p1 as String)
            23 -> {
                // The safe cast returns null for any argument that is not a CoroutineDispatcher.
                return p1 as? kotlinx.coroutines.CoroutineDispatcher
            }
            24 -> {
                val o = p1 as JSONObject
                val heading = o.optString("heading", "").trim()
                val points = JsonSectionParser.parseStringList(o.optJSONArray("points"))
                // A card needs both a heading and at least one point. The emoji gets a default
                // when blank, and the image is optional.
                if (heading.isEmpty() || points.isEmpty()) return null
                return StudyCardBlock(
                    emoji = o.optString("emoji", "").trim().ifEmpty { "\uD83D\uDCCC" },
                    heading = heading,
                    points = points,
                    image = o.optString("img", "").trim().ifEmpty { null },
                )
            }
            25 -> {
                val o = p1 as JSONObject
                val term = o.optString("term", "").trim()
                val meaning = o.optString("meaning", "").trim()
                // Both sides must be non-blank after trimming. Unlike branch 1, there is no length
                // cap and no `definition` key.
                return if (term.isEmpty() || meaning.isEmpty()) null else TermPair(term, meaning)
            }
            26 -> {
                val o = p1 as JSONObject
                val heading = o.optString("heading", "").trim()
                val bullets = JsonSectionParser.parseStringList(o.optJSONArray("bullets"))
                // Heading and bullets are required. The emoji may stay empty here, unlike the
                // study-card default.
                return if (heading.isEmpty() || bullets.isEmpty()) null else
                    NoteSection(emoji = o.optString("emoji", "").trim(), heading = heading, bullets = bullets)
            }
            else -> {
                // Reached for every `kind` outside 0 to 26. The question is built only when both
                // `q` and `a` are non-blank.
                val o = p1 as JSONObject
                val q = o.optString("q", "").trim()
                val a = o.optString("a", "").trim()
                return if (q.isEmpty() || a.isEmpty()) null else ExerciseQuestion(q, a)
            }
        }
    }
}
