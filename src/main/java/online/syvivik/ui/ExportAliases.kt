package online.syvivik.ui

import app.exam.Exam
import app.exam.ExamFormat
import app.exam.ExamPaperParser
import app.exam.ExamPart
import app.exam.ExamQuestion
import app.exam.ExamSection
import app.exam.ExamSize
import app.ui2.Html
import worksheet.WorksheetLevel
import kotlin.random.Random

// The exam printer (ActionDispatcher kind 16) reads the paper under these names; they are the
// same values as the paper parser's.

val Exam.minutes: Int get() = durationMins
val Exam.format: String get() = sizeId

val ExamSection.id: String get() = name
val ExamSection.style: String get() = format
val ExamSection.instructions: String get() = instruction
fun ExamSection.marks(): Int = totalMarks()

val ExamQuestion.answerIndex: Int get() = correctIndex
val ExamQuestion.isTrue: Boolean? get() = correct
val ExamQuestion.lead: String get() = context
val ExamPart.text: String get() = question

val WorksheetLevel.label: String get() = title

val app.exam.ExamGrade.percent: Int get() = min
val app.exam.ExamGrade.name: String get() = grade

fun ExamPaperParser.skill(id: String?): WorksheetLevel = parseSkill(id)
fun ExamPaperParser.questionStyle(style: String?): ExamFormat = findFormat(style)
fun ExamPaperParser.paperFormat(id: String?): ExamSize = findPaperSize(id)
val ExamPaperParser.assertionReasonChoices: List<String> get() = assertionOptions

/** A section's heading line: its title, its instruction and its marks. */
fun Html.sectionHeader(title: String, instructions: String, marks: String): String =
    heading(3, escape(title) + " <span class=\"marks\">" + escape(marks) + "</span>", instructions.ifBlank { null })

/** [items] in the order [random] deals them; the same seed deals the same order. */
fun Html.shuffled(items: List<String>, random: Random): List<String> = items.shuffled(random)

/** [count] ruled lines to write an answer on. */
fun Html.answerLines(count: Int): String = writingLines(count)

/** A printable page: [title] in the tab, [heading] and [subtitle] on top, then [body]. */
fun Html.page(title: String, heading: String, subtitle: String, body: String): String =
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>" +
        "<style>body{font-family:sans-serif;margin:24px}.q{margin:12px 0}.marks{float:right;color:#555}" +
        ".ans{color:#1a5}.line{border-bottom:1px solid #999;height:28px}.names span{margin-right:48px}" +
        "table{border-collapse:collapse}td,th{border:1px solid #999;padding:4px 8px}</style></head><body>" +
        "<h1>" + escape(heading) + "</h1><p class=\"sub\">" + subtitle + "</p>" + body + "</body></html>"

/** The file name of a printed paper, e.g. "Light - Exam - Answer key". */
fun Html.fileName(chapter: String, kind: String, mode: String): String =
    listOf(chapter.ifBlank { null }, kind, mode).filterNotNull().joinToString(" - ")
