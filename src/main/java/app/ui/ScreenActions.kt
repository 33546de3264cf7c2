/*
 * Bundles several unrelated one-argument callbacks into one class: the integer kind fixed at
 * construction picks the branch, and target and extra hold the captured values. Each call casts
 * its argument and the captured values to the types that branch expects, so a kind paired with
 * values of other types fails with a ClassCastException. The branches update a chapter edit state,
 * forward a section score's name with a string to a two-argument function, build an HTML
 * multiple-choice page, fill the reading screen's lazy list, remove a runnable from a handler, or
 * unlock a mutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.exam.SectionScore
import app.quiz.parse.ChapterRef
import app.quiz.parse.Resolver
import app.ui2.groupByCategory
import app.ui2.Html
import app.ui2.QuizRenderer
import app.ui2.SentenceText
import app.study.quiz.QuestionSet as Exercise
import app.export.ExportMode
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl
import org.json.JSONObject
import worksheet.WorksheetCatalog
import kotlin.jvm.internal.Ref

// One-argument callbacks: `kind` selects the branch, `target` and `extra` are the captured values.
class ScreenActions(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : (Any?) -> Any? {
    /**
     * Kinds other than 0, 4, 6, 7 and 8 all reach the else branch, so an unlisted kind unlocks
     * whatever target is cast to rather than failing on the kind.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            // The incoming state is copied with name, className and subject taken from the
            // captured ChapterRef, and the editor's withSessionStats result is returned.
            val u = p0 as ChapterEditUi
            val ref = extra as ChapterRef
            (target as ChapterEditor).withSessionStats(u.copy(name = ref.chapter, className = ref.className, subject = ref.subject))
        }
        4 -> {
            // The two-argument function's result is discarded, and this branch returns Unit.
            @Suppress("UNCHECKED_CAST")
            (target as (Any?, Any?) -> Any?).invoke((extra as SectionScore).name, p0 as String)
            Unit
        }
        6 -> {
            // Builds an HTML page from the exercise's questions: KEY mode gives the answer key
            // with answers and explanations, and any other mode gives a student sheet with Name,
            // Class and Date headings.
            val mode = p0 as ExportMode
            val x = target as Exercise
            val c = extra as String
            val k = mode == ExportMode.KEY
            val a = StringBuilder()
            if (!k) a.append("<div class=\"names\"><span>Name</span><span>Class</span><span>Date</span></div>")
            // n numbers the questions from 1 in list order, so the third question starts with "3.
            // ".
            var n = 0
            x.questions.forEach {
                n++
                a.append("<div class=\"q\">").append(n).append(". ").append(Html.escape(it.text))
                a.append(QuizRenderer.renderOptions(it.answer, it.options, k))
                if (k) {
                    // getOrNull keeps an out-of-range answer index from throwing: the letter is
                    // still printed, but the answer text is empty.
                    a.append("<p class=\"ans\"><b>").append(Html.letter(it.answer)).append("</b> - ").append(Html.escape(it.options.getOrNull(it.answer) ?: ""))
                    val e = it.explanation
                    // An explanation is added only when it is non-null and not blank.
                    if (e != null && !e.isBlank()) a.append("<br>").append(Html.escape(e))
                    a.append("</p>")
                }
                a.append("</div>")
            }
            // The heading falls back from the exercise title to c and then to "Multiple choice".
            // For example, a blank title with c = "Biology" gives "Biology".
            Html.page(
                Html.documentTitle(c, "Multiple choice", mode.label),
                if (x.title.isBlank()) (if (c.isBlank()) "Multiple choice" else c) else x.title,
                if (k) "Answer key - teacher's copy" else "Circle the letter of the correct answer",
                a.toString()
            )
        }
        7 -> {
            // Adds items to the LazyListScope according to the type of the screen's document, and
            // every type ends with the shared bottom spacer.
            val b = p0 as LazyListScope
            val ui = target as ReadingUi
            val s = ui.doc
            if (s is NoteItem) {
                val note = s.note
                // The reference item is added only when Resolver returns a non-null result for the
                // note's reference.
                if (Resolver.resolve(note.reference) != null) b.item { LectureItemContent(note, 0) }
                if (note.items.isNotEmpty()) b.item { LectureItemContent(note, 1) }
                if (!note.text.isBlank()) b.item { LectureItemContent(note, 2) }
                if (note.attachment != null) b.item(content = ReadingItems.noteFooter)
            } else if (s is ShortNotes) {
                val notes = s.notes
                if (notes.headings.isNotEmpty()) b.item(content = ItemRenderer(10, notes))
                b.items(count = notes.entries.size, itemContent = ListItemRenderer(0, notes).content)
            } else if (s is CardHolder) {
                val d = s.card
                if (!d.title.isBlank()) b.item(content = CardSectionContent(d, 0))
                // One groupByCategory result feeds both the header items and the row items, so
                // both use the same grouping.
                val e = groupByCategory(d); b.items(count = e.headers.size, itemContent = ListItemRenderer(1, e).content)
                b.items(count = d.rows.size, itemContent = CardRowContent(d, e))
                if (d.examples.isNotEmpty()) b.item(content = CardSectionContent(d, 1))
                if (d.tips.isNotEmpty()) b.item(content = CardSectionContent(d, 2))
                if (d.warnings.isNotEmpty()) b.item(content = CardSectionContent(d, 3))
            } else {
                // extra is cast to a function only for the remaining document types, which pass it
                // on as the callbacks for revealing answers.
                val callbacks = extra as Function1<*, *>
                if (s is WrittenAnswer) {
                    var shown = 0
                    s.exercise.sections.forEachIndexed { index, section ->
                        val first = shown + 1
                        shown += section.questions.size
                        b.item(key = "sec$index", content = SheetItemContent(section, index, first, ui.revealed, callbacks))
                    }
                } else if (s is SheetItem) {
                    val w = s.worksheet; val findCount = w.wordSearchItems().size
                    // The parts are joined with a middle dot. takeUnless turns an empty join into
                    // null, so a worksheet with nothing to count gets no summary item.
                    val parts = buildList {
                        if (w.wordSearchItems().isNotEmpty()) add("$findCount to find"); if (w.matchPairs.isNotEmpty()) add("${w.matchPairs.size} pairs")
                        if (w.fillBlanks.isNotEmpty()) add("${w.fillBlanks.size} blanks"); if (w.trueFalse.isNotEmpty()) add("${w.trueFalse.size} true/false")
                        if (w.shortAnswer.isNotEmpty()) add("${w.shortAnswer.size} short answer"); if (w.caseStudy != null) add("a case study")
                        val more = w.sections.sumOf { it.items.size }; if (more > 0) add("$more more")
                    }.joinToString(" \u00b7 ").takeUnless { it.isBlank() }
                    if (parts != null) b.item(key = "ws-sum", content = { TextBlockLambda(4, parts)() })

                    w.wordSearch?.let { b.item(key = "ws-hunt", content = ItemRenderer(11, it)) }
                    if (w.matchPairs.isNotEmpty()) b.item(key = "ws-match", content = MatchRow(w, ui.revealed, callbacks, 0))
                    if (w.fillBlanks.isNotEmpty()) b.item(key = "ws-blank", content = MatchRow(w, ui.revealed, callbacks, 1))
                    if (w.trueFalse.isNotEmpty()) b.item(key = "ws-tf", content = MatchRow(w, ui.revealed, callbacks, 2))
                    if (w.shortAnswer.isNotEmpty()) b.item(key = "ws-short", content = { ThinkingPromptContent(w, 1)() })
                    w.caseStudy?.let { b.item(key = "ws-case") { ContentSlotLambda(it, ui.revealed, callbacks, 4).Content() } }
                    // lastBand holds the previous section's level title, so a band header is added
                    // only when the title changes. Consecutive sections at one level share one
                    // header, and starting from "" makes the first section get a header unless its
                    // title is empty.
                    val lastBand = Ref.ObjectRef<String>()
                    lastBand.element = ""
                    w.sections.forEachIndexed { i, x ->
                        if (WorksheetCatalog.levelOf(x.level).title != lastBand.element) {
                            lastBand.element = WorksheetCatalog.levelOf(x.level).title
                            // A new Ref for each header lets every item keep its own title, while
                            // lastBand keeps changing.
                            val bandTitle = Ref.ObjectRef<String>()
                            bandTitle.element = lastBand.element
                            b.item(key = "band$i", content = ItemRenderer(12, bandTitle))
                        }
                        b.item(key = "ws-sec$i") { CardScreenLambda(x, ui.revealed, i, callbacks as (String) -> Unit)() }
                    }
                    if (!w.doodlePrompt.isBlank()) b.item(key = "ws-doodle", content = { ThinkingPromptContent(w, 0)() })
                } else {
                    // Any document that is none of the handled types must be MapsState; otherwise
                    // NoWhenBranchMatchedException is thrown.
                    if (s !is MapsState) throw NoWhenBranchMatchedException()
                    s.maps.forEachIndexed { i, it -> b.item(key = "mm-$i", content = ItemRenderer(9, it)) }
                }
            }
            b.item(content = ReadingItems.bottomSpacer); Unit
        }
        8 -> {
            (target as HandlerContext).handler.removeCallbacks(extra as Runnable); Unit
        }
        else -> {
            (target as MutexImpl).unlock(null)
            Unit
        }
    }
}
