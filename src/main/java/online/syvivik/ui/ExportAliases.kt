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
    "<h3>" + escape(title) + " <span class=\"marks\">" + escape(marks) + "</span></h3>" +
        (if (instructions.isBlank()) "" else "<p class=\"inst\">" + escape(instructions) + "</p>")

/** [items] in the order [random] deals them; the same seed deals the same order. */
fun Html.shuffled(items: List<String>, random: Random): List<String> = items.shuffled(random)

/** [count] ruled lines to write an answer on. */
fun Html.answerLines(count: Int): String = writingLines(count)

/** The title of a printed paper (Html.documentTitle). */
fun Html.fileName(chapter: String, kind: String, mode: String): String = documentTitle(chapter, kind, mode)
