/*
 * Builds the Compose pieces of a chapter study screen, and a media-type string parser. StudyScreen
 * puts the ChapterReview header above a lazy list whose items come from ScreenActions.
 * ChapterReview turns the current ui.doc into printable HTML documents according to its type and
 * hands them, with onPrint, to the print menu. The smaller composables each render one item and
 * share ChapterColors and the Material theme; the only state they hold is a remembered flag
 * callback and a scroll state. String.toMediaType checks a type/subtype and its parameters against
 * local patterns, throws IllegalArgumentException on malformed input, and then passes the string
 * to okhttp's own parser.
 */
@file:JvmName("ComposeComponents")

package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType as toOkhttpMediaType
import app.export.ExportDocument as PrintDocument
import app.mindmap.MindMapNode
import app.theme.ChapterColors
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.OptionButton
import app.ui2.HeaderUtils.PrintList as PrintMenu
import worksheet.Hunt
import app.mindmap.MindMap
import app.ui.CardHolder
import app.ui.MapsState
import app.ui.NoteItem
import app.ui.ReadingUi
import app.ui.SheetItem
import app.ui.ShortNotes
import app.ui.WrittenAnswer
import app.ui2.Html as PrintHtml
import worksheet.Answer
import app.exam.ExamPaperParser
import app.quiz.parse.TermPair
import app.study.model.Diagram
import app.study.model.StudyCardBlock
import app.ui.ScreenActions
import app.ui.LocalReportOpener
import worksheet.SheetData

/**
 * Draws a full-width rounded chip on surfaceVariant; the text gets 12dp side padding and 4dp
 * vertical padding, so the chip's height follows the text style.
 */
@Composable
fun Badge(text: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Text(text, modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun BulletItem(text: String) {
    // The bullet sits in a fixed 16dp column, so when the text wraps, its later lines start under
    // its first character and not under the bullet.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text("•", modifier = Modifier.width(16.dp), color = ChapterColors.accent)
        Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun AlternatingRow(text: String, index: Int) {
    // Even indexes take the accent colour and odd ones the secondary colour, both at 10% alpha, so
    // neighbouring chips alternate: index 4 gives accent and index 5 gives secondary.
    val base = if (index % 2 == 0) ChapterColors.accent else ChapterColors.secondary
    // A 999dp corner radius is larger than any chip's height, so the shape renders as a full pill.
    Surface(shape = RoundedCornerShape(999.dp), color = base.copy(alpha = 0.1f)) {
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun ChoiceList(items: List<String>, selected: Boolean = false) {
    Row {
        // The single selected flag styles every option the same way: either all turn bold accent
        // or all stay normal. Each option has a fixed 96dp width in monospace, so long options
        // wrap inside that width.
        items.forEach { option ->
            Text(
                text = option,
                modifier = Modifier.width(96.dp).padding(vertical = 2.dp),
                color = if (selected) ChapterColors.accent else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun ExplanationBlock(sheet: SheetData) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The note line appears only when it is non-blank; the table box below always shows, even
        // with no rows.
        if (sheet.note.isNotBlank()) {
            Text(
                text = sheet.note,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Surface(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            // Header and rows become one text block, with cells joined by a spaced middle dot and
            // rows joined by newlines. For example, header [Name, Age] with row [Ann, 9] reads
            // Name · Age above Ann · 9.
            Text(
                text = (listOf(sheet.header) + sheet.rows).joinToString("\n") { it.joinToString("  ·  ") },
                modifier = Modifier.padding(12.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun HighlightedPanel(diagram: Diagram) {
    // Shows only the diagram title, inside ContainerBox with a 6% accent tint in place of the
    // default surface colour.
    ContainerBox(color = ChapterColors.accent.copy(alpha = 0.06f)) {
        Text(diagram.title, modifier = Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * Header bar of the study screen: titles on the left, then the flag button, the print menu and
 * Done. It also builds the print documents for whatever ui.doc holds. Each branch passes user text
 * through PrintHtml.escape before appending it and wraps the result in one PrintHtml.document. The
 * two answer-bearing branches are the exception: they let answerKeyDocuments produce the list.
 */
@Composable
fun ChapterReview(ui: ReadingUi, onPrint: (PrintDocument) -> Unit, onExit: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the titles the leftover width, so the buttons keep their natural size
        // at the right end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                ui.label(),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                ui.chapter,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Keyed on ui, so the click lambda stays the same object across recompositions and is
        // rebuilt only when ui changes.
        // The report opener of the enclosing ReportHost; outside one the flag does nothing.
        val openReport = LocalReportOpener.current
        val onFlag: () -> Unit = remember(ui) { { openReport?.invoke(ui.flag()) } }
        SymbolButton(onClick = onFlag, text = "⚑")
        val chapter = ui.chapter
        // Chooses by the runtime type of ui.doc; every branch yields the list that the print menu
        // receives, built on each composition of this header.
        val documents: List<PrintDocument> = when (val content = ui.doc) {
            is NoteItem -> {
                val notes = content.note
                val html = StringBuilder()
                if (notes.keywords.isNotEmpty()) {
                    // Each keyword goes through PrintHtml.escape on its own before joining, so the
                    // &middot; separator is appended as raw HTML and is never escaped.
                    html.append("<p class=\"bank\"><b>Key words:</b> ")
                    html.append(notes.keywords.joinToString(" &middot; ") { PrintHtml.escape(it) })
                    html.append("</p>")
                }
                // Lines are trimmed first, so indented or space-only lines count as blank.
                val lines = notes.text.split("\n").map { it.trim() }
                // Joins wrapped lines into paragraphs; blank lines separate them.
                val paragraphs = ArrayList<String>()
                // Trace for the lines a, b, blank, blank, c: a starts a paragraph, b joins it as
                // "a b", the first blank pushes an empty marker, the second blank sees the marker
                // and is skipped, and c replaces the marker, giving [a b, c]. Leading blanks are
                // dropped because the list is still empty.
                for (line in lines) {
                    if (line.isEmpty()) {
                        if (paragraphs.isNotEmpty() && paragraphs.last().isNotEmpty()) {
                            paragraphs.add("")
                        }
                        continue
                    }
                    if (paragraphs.isNotEmpty() && paragraphs.last().isNotEmpty()) {
                        paragraphs[paragraphs.size - 1] = paragraphs.last() + " " + line
                        continue
                    }
                    if (paragraphs.isNotEmpty()) {
                        // Removes the empty separator so the new line takes its place; at most one
                        // separator can sit at the end, since blanks that follow a separator are
                        // skipped.
                        paragraphs.removeAt(paragraphs.size - 1)
                    }
                    paragraphs.add(line)
                }
                // The filter drops a separator left at the end by trailing blank lines.
                for (paragraph in paragraphs.filter { it.isNotEmpty() }) {
                    html.append("<p>")
                    html.append(PrintHtml.escape(paragraph))
                    html.append("</p>")
                }
                // The title falls back to Chapter notes when the chapter name is blank; the
                // subtitle is always Chapter notes.
                listOf(
                    PrintHtml.document(
                        PrintHtml.documentName(chapter, "Notes"),
                        if (chapter.isBlank()) "Chapter notes" else chapter,
                        "Chapter notes",
                        html.toString(),
                    ),
                )
            }
            is ShortNotes -> {
                val notes = content.notes
                val html = StringBuilder()
                if (notes.keywords.isNotEmpty()) {
                    html.append("<p class=\"bank\"><b>Key words:</b> ")
                    html.append(notes.keywords.joinToString(" &middot; ") { PrintHtml.escape(it) })
                    html.append("</p>")
                }
                for (section in notes.sections) {
                    // A non-blank emoji goes before the heading, followed by two spaces; a blank
                    // emoji leaves the heading as it is.
                    val heading = if (section.emoji.isBlank()) section.heading else "${section.emoji}  ${section.heading}"
                    html.append(PrintHtml.heading(heading))
                    html.append("<ul>")
                    for (point in section.bullets) {
                        html.append("<li>")
                        html.append(PrintHtml.escape(point))
                        html.append("</li>")
                    }
                    html.append("</ul>")
                }
                // The title prefers the notes' own title, then the chapter name, then the text
                // Short notes.
                listOf(
                    PrintHtml.document(
                        PrintHtml.documentName(chapter, "Short notes"),
                        if (notes.title.isBlank()) (if (chapter.isBlank()) "Short notes" else chapter) else notes.title,
                        "Quick revision",
                        html.toString(),
                    ),
                )
            }
            is CardHolder -> {
                val card = content.card
                // The placement from groupByCategory decides where diagrams go: placement.diagrams
                // render before any section, and placement.buckets[i] holds the diagrams drawn
                // right after section i.
                val placement = groupByCategory(card)
                val html = StringBuilder()
                for (diagram in placement.diagrams) {
                    html.append(DiagramHtml.render(diagram))
                }
                card.cards.forEachIndexed { index, section ->
                    val heading = if (section.emoji.isBlank()) section.heading else "${section.emoji}  ${section.heading}"
                    html.append(PrintHtml.heading(heading))
                    html.append("<ul>")
                    for (point in section.points) {
                        html.append("<li>")
                        html.append(PrintHtml.escape(point))
                        html.append("</li>")
                    }
                    html.append("</ul>")
                    // getOrNull covers sections past the last bucket; those sections get no
                    // diagrams.
                    for (diagram in placement.buckets.getOrNull(index) ?: emptyList()) {
                        html.append(DiagramHtml.render(diagram))
                    }
                }
                // The key terms, formulas and remember blocks follow the sections in that order.
                // Each is added only when its list is non-empty, so a card with none of them
                // yields just the section lists.
                if (card.terms.isNotEmpty()) {
                    html.append(PrintHtml.heading("Key terms"))
                    html.append("<table><tr><th>Term</th><th>Meaning</th></tr>")
                    for (term in card.terms) {
                        html.append("<tr><td>")
                        html.append(PrintHtml.escape(term.term))
                        html.append("</td><td>")
                        html.append(PrintHtml.escape(term.meaning))
                        html.append("</td></tr>")
                    }
                    html.append("</table>")
                }
                if (card.formulas.isNotEmpty()) {
                    html.append(PrintHtml.heading("Formulas"))
                    html.append("<ul>")
                    for (formula in card.formulas) {
                        html.append("<li>")
                        html.append(PrintHtml.escape(formula))
                        html.append("</li>")
                    }
                    html.append("</ul>")
                }
                if (card.remember.isNotEmpty()) {
                    html.append(PrintHtml.heading("Remember"))
                    html.append("<ul>")
                    for (item in card.remember) {
                        html.append("<li>")
                        html.append(PrintHtml.escape(item))
                        html.append("</li>")
                    }
                    html.append("</ul>")
                }
                // The subtitle defaults to Complete notes when the card's own subtitle is blank.
                // The title falls back the same way as for short notes: card title, then chapter,
                // then Study card.
                listOf(
                    PrintHtml.document(
                        PrintHtml.documentName(chapter, "Study card"),
                        if (card.title.isBlank()) (if (chapter.isBlank()) "Study card" else chapter) else card.title,
                        if (card.subtitle.isBlank()) "Complete notes" else card.subtitle,
                        html.toString(),
                    ),
                )
            }
            is MapsState -> {
                // Only MindMap entries are printed; any other kind of entry in content.maps is
                // skipped.
                val maps = content.maps.filterIsInstance<MindMap>()
                val html = StringBuilder()
                for (map in maps) {
                    val kindLabel = map.type.label
                    // A map without a title uses its type label as the heading. The label is also
                    // passed as the heading's second argument.
                    val title = if (map.title.isBlank()) kindLabel else map.title
                    html.append(PrintHtml.heading(title, kindLabel))
                    html.append("<ul class=\"opts\">")
                    for (point in map.nodes) {
                        // The indent is 18px per level, with the level clamped to 0..8. Level 3
                        // gives 54px, level 12 stops at 144px, and a negative level gets 0.
                        val indent = point.level.coerceIn(0, 8) * 18
                        html.append("<li style=\"margin-left:")
                        html.append(indent)
                        html.append("px\">")
                        // Root points (level 0 or below) print bare; deeper points get an em dash
                        // prefix.
                        if (point.level > 0) {
                            html.append("&mdash; ")
                        }
                        html.append(PrintHtml.escape(point.text))
                        html.append("</li>")
                    }
                    html.append("</ul>")
                    // For a map marked large, the note quotes map.nodes.size, which is the number
                    // of points listed above it.
                    if (map.large) {
                        html.append("<p class=\"note\">Only the first ")
                        html.append(map.nodes.size)
                        html.append(" points are shown.</p>")
                    }
                }
                // The document title is the first map's non-blank title, else the chapter name,
                // else Mind maps. The titles of later maps appear only as headings inside the
                // document.
                val title = maps.firstOrNull()?.title?.takeIf { it.isNotBlank() }
                    ?: if (chapter.isBlank()) "Mind maps" else chapter
                var subtitle = ""
                // With 3 maps the subtitle reads 3 maps, with one map it is that map's type label,
                // and with no maps it stays empty.
                if (maps.size > 1) {
                    subtitle = "${maps.size} maps"
                } else {
                    val kindLabel = maps.firstOrNull()?.type?.label
                    if (kindLabel != null) {
                        subtitle = kindLabel
                    }
                }
                listOf(
                    PrintHtml.document(
                        PrintHtml.documentName(chapter, "Mind map"),
                        title,
                        subtitle,
                        html.toString(),
                    ),
                )
            }
            is WrittenAnswer -> {
                // The answer key is wanted only when some question in some section has a non-blank
                // answer.
                val hasAnswers = content.exercise.sections.any { exercise ->
                    exercise.questions.any { it.answer.isNotBlank() }
                }
                // content.printHtml can build the HTML for either flag value. answerKeyDocuments
                // receives that builder together with whether answers exist, and returns the
                // document list.
                PrintHtml.answerKeyDocuments({ withAnswers -> content.printHtml(ui, withAnswers) }, hasAnswers)
            }
            is SheetItem -> {
                val quiz = content.worksheet
                // A non-empty fill-blank, short-answer, true/false or matching list, or a case
                // study, counts as having answers outright. Section items count only when they are
                // Answer instances with a non-blank answer(): a failed cast gives null, and null
                // == true is false.
                val hasAnswers = quiz.fillBlanks.isNotEmpty() ||
                    quiz.shortAnswer.isNotEmpty() ||
                    quiz.trueFalse.isNotEmpty() || quiz.matchPairs.isNotEmpty() ||
                    quiz.caseStudy != null ||
                    quiz.sections.any { section -> section.items.any { (it as? Answer)?.answer()?.isNotBlank() == true } }
                PrintHtml.answerKeyDocuments({ withAnswers -> content.printHtml(ui, withAnswers) }, hasAnswers)
            }
            // MapsState is a Java class, which Kotlin doesn't count among the sealed documents.
            else -> emptyList()
        }
        // Document types not matched above reach this point with an empty list.
        PrintMenu(documents, onPrint)
        OptionButton("Done", onClick = onExit, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
    }
}

/**
 * Always shows the Key terms heading, even for an empty list, then lays the items out three to a
 * row. The index given to AlternatingRow is rowIndex * 3 + colIndex, so colours alternate across
 * the whole list: five items give accent, secondary, accent on row one and secondary, accent on
 * row two.
 */
@Composable
fun KeyTermsList(items: List<String>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text("Key terms", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
        items.chunked(3).forEachIndexed { rowIndex, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                row.forEachIndexed { colIndex, text ->
                    AlternatingRow(text, rowIndex * 3 + colIndex)
                }
            }
        }
    }
}

@Composable
fun UppercaseLabel(text: String) {
    // String.uppercase() uses the root locale, so the label converts the same way whatever the
    // device language.
    val displayText = text.uppercase()
    Text(
        text = displayText,
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
        color = ChapterColors.secondary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall,
    )
}

@Composable
fun ContentCard(card: StudyCardBlock) {
    // Shows only the card heading, inside the default-coloured container.
    ContainerBox {
        Text(card.heading, style = MaterialTheme.typography.titleSmall)
    }
}

@Composable
fun IndentedPoint(point: MindMapNode) {
    // The start padding grows by 14dp per level, so a level 2 point starts 28dp in.
    Row(modifier = Modifier.fillMaxWidth().padding(start = (point.level * 14).dp, top = 3.dp, bottom = 3.dp)) {
        // Root nodes get an empty, zero-width marker, so their text starts at the padding edge;
        // deeper nodes get an 18dp arrow column.
        Text(
            if (point.level == 0) "" else "⤷",
            modifier = Modifier.width(if (point.level == 0) 0.dp else 18.dp),
            color = ChapterColors.secondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            point.text,
            color = if (point.level == 0) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = if (point.level == 0) FontWeight.Bold else FontWeight.Normal,
            style = if (point.level == 0) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Shared rounded container. A null color means the theme's surface colour, read at composition, so
 * it follows the active theme. The content runs in ColumnScope inside 14dp padding.
 */
@Composable
fun ContainerBox(color: Color? = null, content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = color ?: MaterialTheme.colorScheme.surface,
    ) {
        Column(modifier = Modifier.padding(14.dp), content = content)
    }
}

@Composable
fun StudyScreen(
    ui: ReadingUi,
    onReveal: (String) -> Unit,
    onPrint: (PrintDocument) -> Unit,
    onExit: () -> Unit,
    modifier: Modifier,
) {
    // background comes before systemBarsPadding in the chain, so the colour fills the area behind
    // the system bars while the content is inset from them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .systemBarsPadding(),
    ) {
        ChapterReview(ui = ui, onPrint = onPrint, onExit = onExit)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The list items come from ScreenActions, built with ui and onReveal and invoked on
            // this LazyListScope.
            ScreenActions(7, ui, onReveal).invoke(this)
        }
    }
}

/**
 * Renders one numbered question. The number sits in a 28dp column and choices are indented 28dp,
 * so they line up under the prompt. revealed decides between showing the hint and offering a Show
 * the answer button wired to onAnswer.
 */
@Composable
fun QuestionView(
    number: Int,
    prompt: String,
    hint: String,
    revealed: Boolean,
    onAnswer: () -> Unit,
    choices: List<String> = emptyList(),
    selected: Int = -1,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
        Row {
            Text(
                "$number.",
                modifier = Modifier.width(28.dp),
                color = ChapterColors.accent,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(prompt, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
        }
        // Letters come from 'A' + index, so index 2 shows C. Once the question is revealed, the
        // choice at index selected shows a check mark in place of its letter. The default selected
        // of -1 matches no index.
        choices.forEachIndexed { index, choice ->
            val correct = revealed && index == selected
            Row(modifier = Modifier.fillMaxWidth().padding(start = 28.dp, top = 4.dp)) {
                Text(
                    if (correct) "✓" else "${'A' + index}.",
                    modifier = Modifier.width(24.dp),
                    color = if (correct) ChapterColors.accent else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = if (correct) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    choice,
                    color = if (correct) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = if (correct) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // No button is offered when there is neither a hint nor any choice, because revealing
        // would show nothing new.
        val hasAnswer = !(hint.isBlank() && choices.isEmpty())
        if (revealed) {
            // A revealed question with a blank hint shows no box; only the check mark on a choice
            // marks the answer.
            if (hint.isNotBlank()) {
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(start = 28.dp, top = 6.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = ChapterColors.accent.copy(alpha = 0.08f),
                ) {
                    Text(
                        hint,
                        modifier = Modifier.padding(10.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        } else if (hasAnswer) {
            OptionButton(
                "Show the answer",
                onClick = onAnswer,
                modifier = Modifier.padding(start = 20.dp),
                style = ButtonStyle2.Quiet,
                size = ButtonSize.Small,
            )
        }
    }
}

@Composable
fun TitledSection(title: String, body: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a blank title, the body starts at the left edge; otherwise the title takes a fixed
        // 28dp column.
        if (title.isNotBlank()) Text(title, modifier = Modifier.width(28.dp), style = MaterialTheme.typography.titleMedium)
        Text(
            body,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
fun QuestionContent(number: Int, question: Question, revealed: Boolean, onAnswer: () -> Unit) {
    // Open questions pass their answer as the hint and have no choices, so selected stays -1.
    // Assertion-reason questions put the assertion and the reason on two lines and use the shared
    // ExamPaperParser.assertionOptions as their choices.
    when (question) {
        is OpenQuestion -> QuestionView(number, question.prompt, question.answer, revealed, onAnswer)
        is ChoiceQuestion -> QuestionView(
            number,
            question.prompt,
            question.explanation,
            revealed,
            onAnswer,
            question.choices,
            question.correctIndex,
        )
        is AssertionReasonQuestion -> QuestionView(
            number,
            "A: ${question.assertion}\nR: ${question.reason}",
            question.explanation,
            revealed,
            onAnswer,
            ExamPaperParser.assertionOptions,
            question.correctIndex,
        )
    }
}

@Composable
fun TermRow(term: TermPair) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(
            term.term,
            color = ChapterColors.accent,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(term.meaning, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun LineList(lines: Hunt) {
    // The horizontal scroll gives rows unbounded width, so each grid row stays on one line;
    // monospace text with single-space joins keeps the columns aligned.
    Column(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        lines.grid.forEach { line ->
            Text(
                line.joinToString(" "),
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun ChunkedGrid(items: List<String>) {
    // Unlike KeyTermsList, an empty list draws nothing at all, not even an empty column.
    if (items.isEmpty()) return
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        items.chunked(3).forEachIndexed { rowIndex, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                row.forEachIndexed { colIndex, text ->
                    AlternatingRow(text, rowIndex * 3 + colIndex)
                }
            }
        }
    }
}

// MediaType's token and parameter patterns, which okhttp keeps private.
private const val TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
private const val QUOTED = "\"([^\"]*)\""
/**
 * Both patterns are used with lookingAt, which anchors at the start of the region but not at its
 * end, so trailing text is left for the parameter loop.
 */
private val TYPE_SUBTYPE: Pattern = Pattern.compile("$TOKEN/$TOKEN")
/**
 * Each parameter must begin with a semicolon and optional whitespace. The name=value part is
 * optional, so a bare semicolon matches with a null name. The value is either a token (group 2) or
 * a double-quoted string whose quotes the pattern leaves out (group 3).
 */
private val PARAMETER: Pattern = Pattern.compile(";\\s*(?:$TOKEN=(?:$TOKEN|$QUOTED))?")

fun String.toMediaType(): MediaType {
    val typeSubtype = TYPE_SUBTYPE.matcher(this)
    // Input that does not start with a type/subtype pair fails here with IllegalArgumentException.
    require(typeSubtype.lookingAt()) { "No subtype found for: \"$this\"" }
    val type = typeSubtype.group(1).lowercase(Locale.US)
    typeSubtype.group(2).lowercase(Locale.US)

    val parameterNamesAndValues = mutableListOf<String?>()
    val parameter = PARAMETER.matcher(this)
    var start = typeSubtype.end()
    // Each pass consumes at least the semicolon, so the loop always advances and stops at the end
    // of the string. Trace for text/plain; charset="utf-8": start is 10, just after text/plain;
    // the match takes the rest with name charset and quoted value utf-8, and start reaches the
    // length.
    while (start < length) {
        parameter.region(start, length)
        // Leftover text that does not start with a semicolon fails here; text/plain x is one such
        // case.
        require(parameter.lookingAt()) {
            "Parameter is not formatted correctly: \"${substring(start)}\" for: \"$this\""
        }

        val name = parameter.group(1)
        // A bare semicolon, as in text/plain;, adds nothing, and parsing moves on past it.
        if (name == null) {
            start = parameter.end()
            continue
        }

        val token = parameter.group(2)
        // A token written as 'abc' comes out as abc, but a token of exactly two single quotes
        // keeps both, because its length is not above 2.
        val value = when {
            token == null -> parameter.group(3)
            // Single-quoted values lose their quotes.
            token.startsWith("'") && token.endsWith("'") && token.length > 2 -> token.substring(1, token.length - 1)
            else -> token
        }

        parameterNamesAndValues += name
        parameterNamesAndValues += value
        start = parameter.end()
    }

    // MediaType's constructor is private; okhttp's own parser builds the same value from the checked string.
    return toOkhttpMediaType()
}
