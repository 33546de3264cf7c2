/*
 * Builds a printable HTML page for an export mode, as a one-argument function object whose variant
 * picks the kind of content. Variant 0 casts owner to an exercise source and lists numbered
 * questions by section, with writing lines on the student copy and answers on the KEY copy. Any
 * other variant casts owner to worksheet content and builds either the student SHEET or, for every
 * other mode, an answer key. Both worksheet paths shuffle the matching meanings with a random from
 * QuizRenderer.seededRandom, built from the chapter and the match terms. The key repeats that
 * shuffle on the same inputs, so its letters can line up with the sheet. Every path ends in
 * Html.page, titled through Html.documentTitle.
 */
package app.ui

import app.export.ExportMode
import app.games.WordSearch
import app.study.model.QuestionType
import app.ui2.Html
import app.ui2.QuizRenderer
import online.syvivik.ui.shuffled
import worksheet.Answer

/**
 * owner must match the variant: an exercise source for 0 and worksheet content otherwise, or the
 * cast fails with ClassCastException.
 */
internal class WorksheetHtmlFunction(val owner: ExportSource, val chapterInfo: ChapterHolder, val variant: Int) : Function1<ExportMode, String> {
    override fun invoke(mode: ExportMode): String {
        // This block returns its own page, so the worksheet code below runs only for non-zero
        // variants.
        if (variant == 0) {
        val content = (owner as ExerciseSource).exercise
        val chapter = chapterInfo.chapter
        // For exercises only KEY counts as the key, and every other mode gets the student copy
        // with the name line; the worksheet path tests for SHEET instead.
        val key = mode == ExportMode.KEY
        val body = buildString {
            if (!key) append("<div class=\"names\"><span>Name</span><span>Class</span><span>Date</span></div>")
            // Numbering runs on across sections, so sections of 3 and 2 questions are numbered 1
            // to 5.
            var n = 1
            for (section in content.sections) {
                // A blank heading falls back to the label of the section's question type.
                val heading = section.heading.ifBlank { QuestionType.find(section.kind)?.label ?: "" }
                append(Html.heading(6, heading, null))
                for (q in section.questions) {
                    append("<div class=\"q\">").append(n++).append(". ").append(Html.escape(q.question))
                    // On the key, a question with a blank answer is printed without any answer
                    // line.
                    if (key) { if (q.answer.isNotBlank()) append("<p class=\"ans\"><b>").append(Html.escape(q.answer)).append("</b></p>") }
                    else {
                        // Writing space: three lines for an unknown type, one for the first type,
                        // three for the second and six for the rest.
                        val lines = when (QuestionType.find(section.kind)?.ordinal) {
                            null -> 3
                            0 -> 1
                            1 -> 3
                            2, 3, 4 -> 6
                            else -> throw NoWhenBranchMatchedException()
                        }
                        append(Html.writingLines(lines))
                    }
                    append("</div>")
                }
            }
        }
        // The page heading falls back from the exercise title to the chapter and then to
        // "Exercise".
        return Html.page(Html.documentTitle(chapter, "Exercise", mode.label), content.title.ifBlank { chapter.ifBlank { "Exercise" } }, if (key) "Answer key - teacher's copy" else "Write your answers in the space below", body)
        }
        val ws = (owner as WorksheetContent).worksheet
        val chapter = chapterInfo.chapter
        // The seed inputs are the literal "worksheet", the chapter and the match terms joined with
        // the default ", " separator, so terms cell and atom give "cell, atom".
        val seed = QuizRenderer.seededRandom("worksheet", chapter, ws.matchPairs.joinToString { it.term })
        val items = ws.sections
        val mp = ws.matchPairs
        val tf = ws.trueFalse
        val fb = ws.fillBlanks
        val cs = ws.caseStudy
        val body = if (mode == ExportMode.SHEET) buildString {
            append("<div class=\"names\"><span>Name</span><span>Class</span><span>Date</span></div>")
            // Entries of wordSearchItems that are not strings are dropped before the grid is
            // built.
            val searchItems = ws.wordSearchItems().filterIsInstance<String>()
            if (searchItems.isNotEmpty()) {
                // A stored grid is used as is; otherwise one is generated from the seeded random.
                // It draws from a generator of its own with the same seed: drawing from [seed] would
                // shift the match column's shuffle below away from the key's.
                val structured = ws.wordSearch?.grid?.takeIf { it.isNotEmpty() }?.map { row -> row.joinToString("") }
                // A stored grid's rows are joined into strings, and the generator runs only when
                // there is no stored grid or it is empty.
                val generated = if (structured == null) WordSearch.generate(searchItems, QuizRenderer.seededRandom("worksheet", chapter, ws.matchPairs.joinToString { it.term })) else null
                val wsGrid = structured ?: generated?.rows
                // With a stored grid the bank is every search item; otherwise it is the word list
                // the generator returns, or empty when nothing was generated.
                val wsBank = if (structured != null) searchItems else generated?.words ?: emptyList()
                // The word search is left out entirely when there is no grid or the bank is empty.
                if (wsGrid != null && wsBank.isNotEmpty()) {
                    append(Html.heading(4, "Word search", "Find every word hidden in the square."))
                    append("<div class=\"grid\">")
                    wsGrid.forEach { row -> append(Html.escape(row)).append("<br>") }
                    append("</div><p class=\"bank\">").append(wsBank.joinToString(" &middot; ") { Html.escape(it) }).append("</p>")
                }
            }
            if (mp.isNotEmpty()) {
                append(Html.heading(4, "Match the following", "Write the letter of the matching answer."))
                // Row i pairs term i with letter i and the i-th shuffled meaning, so the correct
                // letter for a term is usually on another row; getOrElse leaves a cell blank if
                // the shuffled list comes back shorter.
                val shuffled = Html.shuffled(mp.map { it.meaning }, seed)
                append("<table><tr><th>#</th><th>Term</th><th></th><th></th><th>Meaning</th></tr>")
                for (i in mp.indices) {
                    append("<tr><td>").append(i + 1).append("</td><td>").append(Html.escape(mp[i].term))
                    append("</td><td></td><td>").append(Html.letter(i))
                    append("</td><td>").append(Html.escape(shuffled.getOrElse(i) { "" })).append("</td></tr>")
                }
                append("</table>")
            }
            if (fb.isNotEmpty()) {
                append(Html.heading(4, "Fill in the blanks", "Use the word bank below."))
                append("<p class=\"bank\">")
                // The bank draws from the same seed after the match shuffle, so the answers are
                // not listed in the order of the blanks.
                append(Html.shuffled(fb.map { it.answer }, seed).joinToString(" &middot; ") { Html.escape(it) })
                append("</p><ol>")
                for (b in fb) { append("<li>").append(Html.escape(b.text)).append("</li>") }
                append("</ol>")
            }
            if (tf.isNotEmpty()) {
                append(Html.heading(4, "True or false", "Circle T or F."))
                append("<ol>")
                for (s in tf) {
                    append("<li>").append(Html.escape(s.text)).append("&nbsp;&nbsp;<b>T &nbsp; F</b></li>")
                }
                append("</ol>")
            }
            val sa = ws.shortAnswer
            if (sa.isNotEmpty()) {
                // Short-answer prompts are numbered from 1 within this block, and each gets three
                // writing lines.
                append(Html.heading(6, "Answer in short", null))
                sa.forEachIndexed { i, prompt -> append("<div class=\"q\">").append(i + 1).append(". ").append(Html.escape(prompt)).append(Html.writingLines(3)).append("</div>") }
            }
            // On the sheet the case study is shown whenever one exists, even with no questions.
            cs?.let { c ->
                append(Html.heading(4, c.title.ifBlank { "Case study" }, "Read the passage, then answer."))
                append("<div class=\"passage\">").append(Html.escape(c.passage)).append("</div>")
                c.questions.forEachIndexed { i, q -> append("<div class=\"q\">").append(i + 1).append(". ").append(Html.escape(q.question)).append(Html.writingLines(3)).append("</div>") }
            }
            // false asks for the student view of each section; the key passes true.
            items.forEach { append(QuizRenderer.renderQuestion(it, false)) }
            // The drawing prompt appears only on the sheet and has no key entry.
            val doodle = ws.doodlePrompt
            if (doodle.isNotBlank()) {
                append(Html.heading(6, "Draw it", null))
                append("<p>").append(Html.escape(doodle)).append("</p><div class=\"doodle\"></div>")
            }
        } else buildString {
            if (mp.isNotEmpty()) {
                append(Html.heading(6, "Match the following", null))
                val shuffled = Html.shuffled(mp.map { it.meaning }, seed)
                append("<ol>")
                for (pair in mp) {
                    // The letter is where the meaning landed in the sheet's shuffled column.
                    val letter = Html.letter(shuffled.indexOf(pair.meaning))
                    append("<li>").append(Html.escape(pair.term)).append(" -> <b>").append(letter)
                    append("</b> <span class=\"note\">").append(Html.escape(pair.meaning)).append("</span></li>")
                }
                append("</ol>")
            }
            if (fb.isNotEmpty()) {
                append(Html.heading(6, "Fill in the blanks", null))
                append("<ol>")
                for (b in fb) {
                    append("<li>").append(Html.escape(b.text)).append("<br><span class=\"ans\"><b>")
                    append(Html.escape(b.answer)).append("</b></span></li>")
                }
                append("</ol>")
            }
            if (tf.isNotEmpty()) {
                append(Html.heading(6, "True or false", null))
                append("<ol>")
                for (s in tf) {
                    append("<li>").append(Html.escape(s.text)).append("<br><span class=\"ans\"><b>")
                    append(if (s.isTrue) "True" else "False")
                    append("</b>")
                    // A correction is only shown for false statements.
                    s.explanation?.takeIf { it.isNotBlank() && !s.isTrue }?.let { append(" - ").append(Html.escape(it)) }
                    append("</span></li>")
                }
                append("</ol>")
            }
            // The case study appears on the key only when at least one answer is non-blank, and
            // questions with blank answers are then listed without an answer.
            if (cs != null && cs.questions.any { it.answer.isNotBlank() }) {
                append(Html.heading(6, cs.title.ifBlank { "Case study" }, null))
                append("<ol>")
                for (q in cs.questions) {
                    append("<li>").append(Html.escape(q.question))
                    if (q.answer.isNotBlank()) append("<br><span class=\"ans\"><b>").append(Html.escape(q.answer)).append("</b></span>")
                    append("</li>")
                }
                append("</ol>")
            }
            for (section in items) {
                // Every item must be an Answer for this cast, and a section is rendered only if at
                // least one of its answers is non-blank.
                if (section.items.any { (it as Answer).answer().isNotBlank() }) append(QuizRenderer.renderQuestion(section, true))
            }
        }
        // The heading falls back to "Worksheet" for a blank chapter, and only KEY gets the
        // teacher's subtitle; any other mode, SHEET included, is subtitled "Worksheet".
        return Html.page(Html.documentTitle(chapter, "Worksheet", mode.label), chapter.ifBlank { "Worksheet" }, if (mode == ExportMode.KEY) "Answer key - teacher's copy" else "Worksheet", body)
    }
}
