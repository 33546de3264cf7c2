@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.exam.SectionScore
import app.quiz.parse.ChapterRef
import app.quiz.parse.Resolver
import app.ui2.CaseStudyHelper
import app.ui2.Html
import app.ui2.QuizRenderer
import app.ui2.SentenceText
import exercise.Exercise
import export.ExportMode
import family.FamilySignal
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.sync.MutexImpl
import org.json.JSONObject
import worksheet.Resolver2
import kotlin.jvm.internal.Ref

// One-argument callbacks: `kind` selects the branch, `target` and `extra` are the captured values.
class ScreenActions(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            // Chapter, class and subject from the captured ref overwrite the edited state before
            // the stats step.
            val u = p0 as ChapterEditUi
            val ref = extra as ChapterRef
            (target as ChapterEditor).withSessionStats(u.copy(chapter = ref.chapter, className = ref.className, subject = ref.subject))
        }
        1 -> (target as AppContainer).store.save(extra as String, p0 as String)
        2 -> {
            val u = p0 as LectureUi
            val e = u.comment
            val a = SentenceText.appendWithSpacing(e, target as String)
            // b is true when appending left the comment unchanged, and the BooleanRef receives the
            // opposite. The engine message is cleared and the changed signal set only when text
            // was added. The signal is never reset here, and commentError is always cleared.
            val b = a == e
            (extra as Ref.BooleanRef).element = !b
            u.copy(comment = a, commentError = "", engineMessage = if (b) u.engineMessage else null, signals = u.signals.copy(changed = u.signals.changed || !b))
        }
        3 -> {
            val u = p0 as LectureUi
            val l = (target as LectureUi).recording
            val lang = extra as String
            // The language joins spokenLangs only while the target is recording. distinct keeps
            // first occurrences, so a repeat does not grow the list.
            u.copy(language = lang, spokenLangs = if (l) (u.spokenLangs + lang).distinct() else u.spokenLangs, engineMessage = null, status = null)
        }
        4 -> {
            // Forwards the section name and the entered text, and always yields Unit whatever
            // target returns.
            @Suppress("UNCHECKED_CAST")
            (target as (Any?, Any?) -> Any?).invoke((extra as SectionScore).name, p0 as String)
            Unit
        }
        5 -> {
            val b = p0 as LazyListScope
            val l = extra as LectureCallbacks
            // Items are added in display order. Optional ones are skipped rather than added empty.
            b.item(content = ItemRenderer(7, l))
            val u = target as LectureUi
            if (!u.writing) b.item(content = LectureItems.writingHint)
            b.item(content = RecordingCardContent(u, l, 0))
            u.engineMessage?.let { b.item(content = LessonLambda(it, l, 0)) }
            u.status?.let { b.item(content = TextBlockLambda(0, it)) }
            if (u.permissionDenied) b.item(content = LectureItems.permissionNotice)
            u.saved?.let { b.item(content = TextBlockLambda(1, it)) }
            b.item(content = RecordingCardContent(u, l, 1))
            b.item(content = RecordingCardContent(u, l, 2))
            b.item(content = RecordingCardContent(u, l, 3))
            b.item(content = RecordingCardContent(u, l, 4)); b.item(content = LectureItems.cardsDivider)
            if (u.classes.isNotEmpty()) {
                // The classes header and rows appear only when there is at least one class.
                b.item(content = LectureItems.classesHeader); val c = StateReducer(25)
                b.items(count = u.classes.size, key = MultiLambda(3, c, u.classes), contentType = ListItemGetter(3, u.classes), itemContent = ListItemContent(u.classes, u, l, 0))
            }
            b.item(content = LectureItems.bottomSpacer); Unit
        }
        6 -> {
            val mode = p0 as ExportMode
            val x = target as Exercise
            val c = extra as String
            // KEY mode drops the name, class and date line. It adds the answer letter, option text
            // and explanation to each question.
            val k = mode == ExportMode.KEY
            val a = StringBuilder()
            if (!k) a.append("<div class=\"names\"><span>Name</span><span>Class</span><span>Date</span></div>")
            var n = 0
            x.questions.forEach {
                // Numbering starts at 1 and follows list order.
                n++
                a.append("<div class=\"q\">").append(n).append(". ").append(Html.escape(it.text))
                a.append(QuizRenderer.optionsHtml(it.answer, it.options, k))
                if (k) {
                    // An answer index outside the options prints empty option text instead of
                    // throwing.
                    a.append("<p class=\"ans\"><b>").append(Html.letter(it.answer)).append("</b> - ").append(Html.escape(it.options.getOrNull(it.answer) ?: ""))
                    val e = it.explanation
                    if (e != null && !e.isBlank()) a.append("<br>").append(Html.escape(e))
                    a.append("</p>")
                }
                a.append("</div>")
            }
            Html.page(
                Html.documentTitle(c, "Multiple choice", mode.label),
                if (x.title.isBlank()) (if (c.isBlank()) "Multiple choice" else c) else x.title,
                if (k) "Answer key - teacher's copy" else "Circle the letter of the correct answer",
                a.toString()
            )
        }
        7 -> {
            val b = p0 as LazyListScope
            val ui = target as ReadingUi
            val s = ui.doc
            if (s is NoteItem) {
                val note = s.note
                // The reference item is shown only when Resolver can resolve it. The other parts
                // are shown only when present.
                if (Resolver.resolve(note.reference) != null) b.item(content = ChapterLambda(note, 0))
                if (note.items.isNotEmpty()) b.item(content = ChapterLambda(note, 1))
                if (!note.text.isBlank()) b.item(content = ChapterLambda(note, 2))
                if (note.attachment != null) b.item(content = ReadingItems.noteFooter)
            } else if (s is ShortNotes) {
                val notes = s.notes
                if (notes.headings.isNotEmpty()) b.item(content = ItemRenderer(10, notes))
                b.items(count = notes.entries.size, itemContent = IndexedRowContent(0, notes))
            } else if (s is CardHolder) {
                val d = s.card
                if (!d.title.isBlank()) b.item(content = CardSectionContent(d, 0))
                val e = CaseStudyHelper.layout(d); b.items(count = e.headers.size, itemContent = IndexedRowContent(1, e))
                b.items(count = d.rows.size, itemContent = CardRowContent(d, e))
                if (d.examples.isNotEmpty()) b.item(content = CardSectionContent(d, 1))
                if (d.tips.isNotEmpty()) b.item(content = CardSectionContent(d, 2))
                if (d.warnings.isNotEmpty()) b.item(content = CardSectionContent(d, 3))
            } else {
                val callbacks = extra as Function1<*, *>
                if (s is WrittenAnswer) {
                    var shown = 0
                    s.paper.sections.forEachIndexed { index, section ->
                        val first = shown + 1
                        shown += section.questions.size
                        b.item(key = "sec$index", content = SheetItemContent(section, index, first, ui.revealed, callbacks))
                    }
                } else if (s is SheetItem) {
                    val w = s.worksheet; val findCount = w.words().size
                    val parts = buildList {
                        if (w.words().isNotEmpty()) add("$findCount to find"); if (w.pairs.isNotEmpty()) add("${w.pairs.size} pairs")
                        if (w.blanks.isNotEmpty()) add("${w.blanks.size} blanks"); if (w.trueFalse.isNotEmpty()) add("${w.trueFalse.size} true/false")
                        if (w.shortAnswers.isNotEmpty()) add("${w.shortAnswers.size} short answer"); if (w.caseStudy != null) add("a case study")
                        val more = w.sections.sumOf { it.questions.size }; if (more > 0) add("$more more")
                    }.joinToString(" \u00b7 ").takeUnless { it.isBlank() }
                    // Keys here combine distinct prefixes with indices, because lazy list keys
                    // must be unique across the whole list.
                    if (parts != null) b.item(key = "ws-sum", content = TextBlockLambda(4, parts))

                    w.hunt?.let { b.item(key = "ws-hunt", content = ItemRenderer(11, it)) }
                    if (w.pairs.isNotEmpty()) b.item(key = "ws-match", content = MatchRow(w, ui.revealed, callbacks, 0))
                    if (w.blanks.isNotEmpty()) b.item(key = "ws-blank", content = MatchRow(w, ui.revealed, callbacks, 1))
                    if (w.trueFalse.isNotEmpty()) b.item(key = "ws-tf", content = MatchRow(w, ui.revealed, callbacks, 2))
                    if (w.shortAnswers.isNotEmpty()) b.item(key = "ws-short", content = WorksheetExtraContent(w, 1))
                    w.caseStudy?.let { b.item(key = "ws-case", content = CaseStudy(it, ui.revealed, callbacks, 4)) }
                    val lastBand = Ref.ObjectRef<String>()
                    lastBand.element = ""
                    w.sections.forEachIndexed { i, x ->
                        if (Resolver2.band(x.level).title != lastBand.element) {
                            lastBand.element = Resolver2.band(x.level).title
                            b.item(key = "band$i", content = ItemRenderer(12, lastBand))
                        }
                        b.item(key = "ws-sec$i", content = WorksheetItem(x, ui.revealed, i, callbacks))
                    }
                    if (!w.doodle.isBlank()) b.item(key = "ws-doodle", content = WorksheetExtraContent(w, 0))
                } else {
                    // Any other document type throws here.
                    if (s !is MapsState) throw NoWhenBranchMatchedException()
                    s.nodes.forEachIndexed { i, it -> b.item(key = "mm-$i", content = ItemRenderer(9, it)) }
                }
            }
            // The bottom spacer follows whichever document branch ran.
            b.item(content = ReadingItems.bottomSpacer); Unit
        }
        // The runnable is removed only if still queued. One that already ran is unaffected.
        8 -> {
            (target as HandlerContext).handler.removeCallbacks(extra as Runnable); Unit
        }
        // True only when the key maps to a JSONObject that matches. A missing key or a non-object
        // value gives false.
        9 -> ((target as JSONObject).opt(p0 as String) as? JSONObject)?.let { FamilySignal.matches(it, extra as ChapterRef) } == true
        else -> {
            (target as MutexImpl).unlock(null)
            Unit
        }
    }
}
