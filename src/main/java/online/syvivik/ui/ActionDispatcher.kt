/*
 * Implements many small one-argument functions in a single class: the constructor's caseIndex
 * picks which body runs and captured carries that body's single captured value. Each call to
 * invoke casts its argument and the captured value to the types that branch expects. Most branches
 * take a UI state object and return an edited copy of it. Others render text or HTML, register
 * list items, call back into a view model or activity, or filter parsed JSON. A branch given the
 * wrong argument or captured type fails with a ClassCastException.
 */
package online.syvivik.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import coil.compose.AsyncImagePainter
import app.exam.ExamGrade
import android.webkit.WebView
import app.action.HelpTopic
import app.action.Unavailable
import app.edit.EditFailure
import app.exam.ExamGrader
import app.exam.ExamPaperParser
import app.exam.ExamSortOrder
import app.exam.QuestionType
import app.export.ExportDocument
import app.export.ExportMode
import app.feedback.IdeaOutcome as SaveStatus
import app.feedback.SendOutcome
import app.games.HuntGame
import app.quiz.parse.Card
import app.quiz.parse.ComposeLambda as JsonReaders
import app.speech.DictationIssue
import app.speech.IssueKind
import app.speech.Lecture
import app.speech.SpeechErrorInfo
import app.study.model.ExerciseSection
import app.study.model.ExerciseQuestion
import app.sync.SyncError
import app.ui.AssistantUi
import app.ui.CardEditUi
import app.ui.ChapterState
import app.ui.ExamUi
import app.ui.FeedbackUi
import app.ui.GenerateProgress
import app.ui.HelpedTopic
import app.ui.LectureUi
import app.ui.LogContentType
import app.ui.LogItemContent
import app.ui.MarkingMode
import app.ui.MatchAnswerLabel
import app.ui.PairUi
import app.ui.SaidText
import app.ui.StateUpdateLambda
import app.ui.StudyViewModel
import app.ui.current
import app.ui.onModeChange
import app.ui2.Html
import app.ui2.JsonSectionParser
import app.ui2.QuizRenderer
import app.util.WebClient
import app.voice.SpeechMode
import domain.pair.Failed
import domain.pair.PairOptions
import domain.pair.StudyMode
import java.util.LinkedHashSet
import kotlin.math.ceil
import online.syvivik.app.MainActivity
import org.json.JSONObject

/** Several small lambdas in one class; [caseIndex] picks the body, [captured] is its captured value. */
class ActionDispatcher(val caseIndex: Int, val captured: Any?) : (Any?) -> Any? {
    /**
     * The branch is chosen on every call, so one instance always runs the same body. Each branch's
     * last expression is the result, and branches that only act return Unit.
     */
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        // When an element is the collection itself, a marker is printed in place of calling its
        // toString. Without it, printing a collection that contains itself would recurse without
        // end.
        0 -> if (value === captured) "(this Collection)" else value.toString()
        1 -> {
            // The map-entry form of the same guard: a key or value equal by identity to the
            // captured map prints as "(this Map)".
            val e = value as Map.Entry<*, *>
            val thisMap = captured
            buildString {
                append(if (e.key === thisMap) "(this Map)" else e.key)
                append('=')
                append(if (e.value === thisMap) "(this Map)" else e.value)
            }
        }
        2 -> {
            val scope = value as LazyListScope
            val log = (captured as AssistantUi).log
            // Registers one lazy item per log entry with a null key, so Compose identifies items
            // by position. Each item draws the entry at its index from the same captured log list.
            scope.items(log.size, null, LogContentType(0, log)) { index ->
                LogItemContent(0, log).invoke(this, index)
            }
            Unit
        }
        3 -> {
            val s = value as AssistantUi
            // Appends the captured unavailable message to the assistant log as spoken text and
            // clears the thinking flag, so the reply ends the pending turn.
            s.copy(log = s.log + SaidText((captured as Unavailable).message), thinking = false)
        }
        4 -> {
            val s = value as AssistantUi
            // A null topic means there is no walk-through, so a fixed reply is logged in its
            // place.
            val topic = captured as HelpTopic?
            val taught = if (topic != null) HelpedTopic(topic) else SaidText("I don't have a walk-through for that one. Try asking me to do it instead — for example, \"open the Light chapter\".")
            s.copy(log = s.log + taught)
        }
        5 -> {
            val s = value as CardEditUi
            // Replaces only the error text. The rest of the card edit state, including the edited
            // fields, is kept.
            s.copy(error = (captured as EditFailure).describe())
        }
        6 -> {
            val s = value as CardEditUi
            s.copy(duplicate = captured as Card)
        }
        7 -> {
            val s = value as LectureUi
            val r = captured as Lecture
            // Takes the transcript, title and signals from the finished lecture and clears interim
            // text, dictation issue, engine message and editingId. className, subject and lang
            // keep their old values when the lecture's are empty. For example, a lecture with an
            // empty lang leaves "en-US" in place.
            s.copy(transcript = r.transcript, interim = "", title = r.title, className = r.className.ifEmpty { s.className }, subject = r.subject.ifEmpty { s.subject }, lang = r.lang.ifEmpty { s.lang }, spokenLangs = r.spokenLangs, signals = r.signals, dictationIssue = null, engineMessage = null, saved = r.saved, editingId = null)
        }
        8 -> {
            val s = value as PairUi
            val m = captured as Failed
            // The paste panel stays open only if it was already open and the failure status is not
            // terminal. A terminal failure always closes it.
            s.copy(sending = false, error = m.error, pasteOpen = s.pasteOpen && !m.status.terminal)
        }
        9 -> {
            val s = value as PairUi
            // Switching mode also drops any error shown for the previous mode.
            s.copy(mode = captured as StudyMode, error = null)
        }
        10 -> {
            val s = value as ExamUi
            s.copy(tab = captured as MarkingMode)
        }
        11 -> {
            val s = value as PairUi
            val options = captured as PairOptions?
            if (options == null) s.copy(loading = false, loadError = "Couldn't read what you can send. Check your connection and try again.")
            else {
                // A student already chosen is kept. Otherwise the first student in the options is
                // picked, or the empty string if the list is empty.
                val pick = s.studentId.ifEmpty { options.students.firstOrNull()?.id.orEmpty() }
                s.copy(loading = false, options = options, loadError = null, studentId = pick)
            }
        }
        12 -> {
            val s = value as PairUi
            // A sync error reopens the paste panel so the user has another path to send.
            s.copy(error = (captured as SyncError).message, pasteOpen = true)
        }
        13 -> {
            val s = value as FeedbackUi
            val o = captured as SendOutcome
            val failure = o.error
            val saved = o.saved
            // Counts as sent only with no error and either an acknowledgement or a save.
            val sent = failure == null && (o.acknowledged || saved)
            // On failure, the outcome's own message wins over the error's message. On success, the
            // sentences are joined with spaces in order: status and credits, notice, thanks,
            // follow-up. For example, saved with 3 credits and no notice gives "<label> 3 AI
            // credits added." When nothing applies, the text is "Thanks.".
            val text = if (failure != null) o.errorMessage ?: failure.message
            else buildList {
                if (saved) {
                    val status = (o.status ?: SaveStatus.SAVED).label
                    add(if (o.credits > 0) "$status ${o.credits} AI credits added." else status)
                }
                o.notice?.let { add(it) }
                if (o.acknowledged && !saved) add("Thanks — that's noted.")
                o.followUp?.let { add(it) }
            }.joinToString(" ").ifEmpty { "Thanks." }
            // The comment box is emptied only once the idea was saved. Otherwise the text stays so
            // it can be resent.
            s.copy(comment = if (saved) "" else s.comment, sending = false, sent = sent, message = text)
        }
        14 -> {
            val s = value as LectureUi
            val mode = captured as SpeechMode
            val stats = s.stats
            // Only the first four speech mode ordinals are handled. The fourth marks the session
            // not live and adds one to restarts.
            when (mode.ordinal) {
                0 -> s.copy(live = true, stats = stats.copy(stalled = false))
                1 -> s.copy(stats = stats.copy(silenceSince = 0L))
                2 -> s.copy(stats = stats.copy(silenceSince = 0L, lastPartial = null))
                3 -> s.copy(live = false, stats = stats.copy(restarts = stats.restarts + 1))
                else -> throw NoWhenBranchMatchedException()
            }
        }
        15 -> {
            val s = value as LectureUi
            val info = captured as SpeechErrorInfo
            // Only the first two error kind ordinals bump a counter, one for network errors and
            // one for match errors. Any other kind leaves stats unchanged.
            val stats = when (info.kind.ordinal) {
                0 -> s.stats.copy(networkErrors = s.stats.networkErrors + 1)
                1 -> s.stats.copy(matchErrors = s.stats.matchErrors + 1)
                else -> s.stats
            }
            // A missing language pack raises a dictation issue that points back to en-US, unless
            // en-US is already the language. A null engine message keeps the previous one.
            s.copy(
                stats = stats,
                dictationIssue = if (info.packMissing && s.lang != "en-US") DictationIssue(IssueKind.NO_TEXT, "This phone can't dictate that language.", "There's no dictation pack installed for it.", "en-US") else s.dictationIssue,
                engineMessage = info.message ?: s.engineMessage
            )
        }
        16 -> {
            val key = value as ExportMode
            val s = captured as ExamUi
            val exam = s.exam
            val chapter = s.chapter
            // KEY produces the teacher's copy with answers and marking tables. Every other mode
            // produces the blank student paper.
            val ans = key == ExportMode.KEY
            // The value depends only on the chapter and exam title, and it is the seed passed to
            // the match-column shuffle. So the student and key renders of one exam pass the same
            // value.
            val uid = QuizRenderer.seededRandom("exam", chapter, exam.title)
            buildString {
                if (ans) {
                    append(Html.heading(6, "Blueprint", null))
                    append("<table><tr><th>Section</th><th>Tests</th><th>Asked as</th><th>Marks</th></tr>")
                    // Each row of the blueprint shows the section id, its skill label, its escaped
                    // style label and its marks.
                    exam.sections.sortedWith(ExamSortOrder(0)).forEach {
                        append("<tr><td>")
                        append(it.id).append("</td><td>")
                        append(ExamPaperParser.skill(it.skill).label).append("</td><td>")
                        append(Html.escape(ExamPaperParser.questionStyle(it.style).label))
                        append("</td><td>")
                        append(it.marks())
                        append("</td></tr>")
                    }
                    append("<tr><th></th><th></th><th>Total</th><th>").append(exam.totalMarks()).append("</th></tr></table>")
                    val tot = exam.totalMarks()
                    append(Html.heading(6, "Grades", null))
                    append("<table><tr><th>Grade</th><th>From</th><th>Marks</th></tr>")
                    (ExamGrader.grades as List<ExamGrade>).forEach {
                        // Each grade's minimum mark is its percent of the total, rounded up. For
                        // example, 33% of 80 is 26.4, shown as "27+". A zero total shows "-" for
                        // every grade.
                        val min = if (tot > 0) ceil(it.percent * tot / 100.0).toInt() else 0
                        append("<tr><td>")
                        append(it.name).append("</td><td>")
                        append(it.percent).append("%</td><td>")
                        append(if (tot > 0) "$min+" else "-")
                        append("</td></tr>")
                    }
                    append("</table>")
                } else {
                    append("<div class=\"names\"><span>Name</span><span>Class</span><span>Date</span></div><p class=\"inst\">Answer every section. Marks are shown beside each one.</p>")
                }
                exam.sections.sortedWith(ExamSortOrder(0)).forEach { sec ->
                    val head = sec.heading.ifBlank { ExamPaperParser.questionStyle(sec.style).label }
                    // A blank section heading falls back to the label of the section's question
                    // style.
                    append(Html.sectionHeader("Section ${sec.id} - $head", sec.instructions, "${sec.marks()} marks"))
                    sec.questions.forEachIndexed { i, q ->
                        append("<div class=\"q\">").append(i + 1).append(". ")
                        // The marks badge is shown only for questions worth more than zero.
                        val tag = if (q.marks > 0) " <span class=\"marks\">[${q.marks}]</span>" else ""
                        // The question body layout is chosen by the ordinal of the section style's
                        // question type, not by each question.
                        when (ExamPaperParser.questionStyle(sec.style).type.ordinal) {
                            0 -> {
                                append(q.text).append(tag)
                                append(QuizRenderer.renderOptions(q.answerIndex, q.options, ans))
                            }
                            1 -> {
                                append("<b>A:</b> ").append(Html.escape(q.assertion)).append(tag).append("<br><b>R:</b> ").append(Html.escape(q.reason))
                                append(QuizRenderer.renderOptions(q.answerIndex, ExamPaperParser.assertionReasonChoices, ans))
                            }
                            2 -> {
                                append(Html.escape(q.text)).append(tag).append("&nbsp;&nbsp;<b>T &nbsp; F</b>")
                                // A null isTrue counts as False in the key.
                                if (ans) append("<p class=\"ans\"><b>").append(if (q.isTrue == true) "True" else "False").append("</b></p>")
                            }
                            3 -> append(q.text).append(tag)
                            4 -> {
                                append(Html.escape(q.text.ifBlank { "Match the following." })).append(tag)
                                val items = q.pairs.map { it.right }
                                // Only the right-hand column is shuffled. The left column keeps
                                // its order and is numbered from 1, and the shuffled items sit
                                // beside it under letters.
                                val shuffled = Html.shuffled(items, uid)
                                append("<table>")
                                q.pairs.forEachIndexed { r, pair ->
                                    append("<tr><td>").append(r + 1).append("</td><td>").append(Html.escape(pair.left)).append("</td><td>").append(Html.letter(r))
                                    // A shuffled list shorter than the pairs leaves the remaining
                                    // cells empty.
                                    append("</td><td>").append(Html.escape(shuffled.getOrElse(r) { "" }))
                                    append("</td></tr>")
                                }
                                append("</table>")
                                if (ans) append("<p class=\"ans\">").append(q.pairs.joinToString("; ", transform = MatchAnswerLabel(1, shuffled))).append("</p>")
                            }
                            5 -> {
                                append(q.text).append(tag)
                                // Writing space grows with marks: 1 or fewer gives 2 lines, up to
                                // 3 gives 4, up to 5 gives 7, and more gives 10. The key copy
                                // shows no lines.
                                if (!ans) append(Html.answerLines(if (q.marks <= 1) 2 else if (q.marks <= 3) 4 else if (q.marks <= 5) 7 else 10))
                            }
                            6 -> {
                                append(q.lead.ifBlank { q.text }).append(tag)
                                q.parts.forEachIndexed { s, sub ->
                                    append("<div class=\"q\">(")
                                    // parts are lettered a..z, later ones numbered
                                    append(if (s in 0..25) ('a' + s).toString() else (s + 1).toString())
                                    append(") ").append(sub.text).append(" <span class=\"marks\">[").append(sub.marks).append("]</span>")
                                    if (ans) {
                                        // Each part's answer appears in the key only when it is
                                        // not blank.
                                        if (sub.answer.isNotBlank()) append("<p class=\"ans\"><b>").append(Html.escape(sub.answer)).append("</b></p>")
                                    } else append(Html.answerLines(if (sub.marks <= 1) 2 else if (sub.marks <= 3) 4 else if (sub.marks <= 5) 7 else 10))
                                    append("</div>")
                                }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Grouped questions are left out here because their answers were already
                        // printed per part above.
                        if (ans && q.answer.isNotBlank() && ExamPaperParser.questionStyle(sec.style).type != QuestionType.GROUPED) {
                            append("<p class=\"ans\"><b>").append(Html.escape(q.answer)).append("</b></p>")
                        }
                        append("</div>")
                    }
                }
            }.let { body ->
                val mins = exam.minutes.takeIf { it > 0 } ?: ExamPaperParser.paperFormat(exam.format).minutes
                // The title falls back to the chapter and then to "Exam paper". The student
                // subtitle joins a non-blank subtitle, the marks and the minutes with a middle
                // dot, for example "80 marks · 90 minutes".
                Html.page(Html.fileName(chapter, "Exam", key.label), exam.title.ifBlank { chapter.ifBlank { "Exam paper" } }, if (ans) "Answer key and marking scheme - teacher's copy" else listOfNotNull(exam.subtitle.ifBlank { null }, "${exam.totalMarks()} marks", "$mins minutes").joinToString(" &middot; "), body)
            }
        }
        17 -> {
            val m = value as String
            // Returns whether the given string is the progress step currently marked as current.
            m == (captured as GenerateProgress).current
        }
        18 -> {
            val key = value as String
            val s = captured as ChapterState
            // An unknown mode key falls back to STUDY instead of failing.
            s.onModeChange(StudyMode.all.find { it.key == key } ?: StudyMode.STUDY)
            Unit
        }
        19 -> {
            val c = value as Int
            val wg = captured as HuntGame
            val g = wg.grid
            // Turns a flat cell index into row and column. For example, index 7 on a grid of size
            // 5 reads rows[1][2].
            g.rows[c / g.size][c % g.size].toString()
        }
        20 -> {
            val msg = value as AsyncImagePainter.State
            // Only a successful load calls the captured callback, and nothing happens when that
            // callback is null. Empty, loading and error states are ignored.
            when (msg) {
                is AsyncImagePainter.State.Empty, is AsyncImagePainter.State.Loading -> Unit
                is AsyncImagePainter.State.Success -> (captured as ((AsyncImagePainter.State.Success) -> Unit)?)?.invoke(msg)
                is AsyncImagePainter.State.Error -> Unit
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }
        22 -> {
            val o = value as JSONObject
            // The kind is trimmed and lowercased, so "Quiz " and "quiz" count as the same kind.
            val kind = o.optString("kind", "").trim().lowercase()
            val heading = o.optString("heading", "")
            val qs = JsonSectionParser.parseObjectList(o.optJSONArray("questions")) { JsonReaders(27)(it) as ExerciseQuestion? }
            // Drops sections with no heading or no parsed questions. Because add returns false for
            // a kind already in the shared set, only the first section of each kind is kept, and
            // an empty kind counts as a kind too.
            if (heading.isEmpty() || qs.isEmpty() || !(captured as LinkedHashSet<String>).add(kind)) null
            else ExerciseSection(kind, heading, qs)
        }
        23 -> {
            val shorten = value as Boolean
            val s = captured as StudyViewModel
            // A true argument calls shorten. A false one applies the state update built with index
            // 21.
            if (shorten) s.shorten()
            else s.update(StateUpdateLambda(21))
            Unit
        }
        else -> {
            // Every caseIndex without a branch of its own lands here and is treated as showing an
            // export document in a WebView.
            val asset = value as ExportDocument
            val activity = captured as MainActivity
            WebView(activity).apply {
                settings.javaScriptEnabled = false
                settings.textZoom = 100
                webViewClient = WebClient(activity, asset)
                // The page is loaded from the document's HTML string with no base URL and no
                // history URL. JavaScript is turned off and text zoom is fixed at 100 percent.
                loadDataWithBaseURL(null, asset.html, "text/html", "UTF-8", null)
            }
            Unit
        }
    }
}
