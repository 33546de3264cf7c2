/*
 * Renders the exam marking screen in Compose: a title row with a print menu and exit, a
 * Paper/Marks tab selector, and a lazy list whose items come from SheetSectionsContent. Each
 * question's layout is chosen by the type that formatOf returns for its section format: lettered
 * options with a tick, assertion-reason with fixed options, matching pairs, grouped parts, or a
 * true/false answer. The caller holds the reveal state. MarkingScreen passes down a set of
 * revealed keys with onReveal, and QuestionItem only sees a revealed flag. Mark entry goes through
 * ScoreHeader, which reports each edit as raw text with its SectionScore.
 */
@file:JvmName("MarkingScreens")

package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.ParseDefaults
import app.exam.ExamPaperParser.assertionOptions as AssertionOptions
import app.exam.ExamPair
import app.exam.ExamQuestion
import app.exam.ExamSection
import app.exam.QuestionType
import app.exam.SectionScore
import app.exam.ExamPaperParser.parseSkill as categoryOf
import app.exam.ExamPaperParser.findFormat as formatOf
import app.parse.ParseInput
import app.parse.ParseMode
import app.parse.Parser
import app.theme.BrandPrimary
import app.theme.BrandSecondary
import app.ui.OptionButton
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.ExamUi
import app.ui.MarkingMode
import app.ui.SheetSectionsContent
import app.ui2.HeaderUtils.PrintList as PrintMenu
import kotlin.math.roundToInt

// Highlighted note box for a revealed answer
@Composable
fun AnswerNote(text: String, indent: Dp = 28.dp) {
    // The default 28dp indent equals the width of the question number column in QuestionItem, so
    // the note lines up under the prompt text. Grouped parts pass 0 because their column is
    // already padded by 28dp.
    Surface(Modifier.fillMaxWidth().padding(start = indent, top = 6.dp), shape = RoundedCornerShape(10.dp),
        color = BrandPrimary.copy(alpha = 0.08f)) {
        Text(text, Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Draws a 6dp track with a filled bar on top. The bar's width fraction is pc clamped to 0..100 and
 * then divided by 100.
 */
@Composable
fun ProgressBar(pc: Int) {
    Box(modifier = Modifier.padding(top = 3.dp).fillMaxWidth().height(6.dp)
        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp))) {
        // Clamping keeps the fraction within 0..1. For example, 73 gives 0.73, 150 fills the whole
        // track, and -5 gives zero width.
        Box(Modifier.fillMaxWidth(pc.coerceIn(0, 100) / 100f).fillMaxHeight()
            .background(BrandPrimary, RoundedCornerShape(4.dp)))
    }
}

// Paper title row with print menu and exit
@Composable
fun StudentSummary(p: ExamUi, onPrint: (PrintSelect) -> Unit, onExit: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            val exam = p.exam
            Text(exam.title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge)
            // The subtitle combines the chapter, the exam's total marks and its duration in
            // minutes.
            val t = exam.totalMarks()
            Text("${p.chapter} · $t marks · ${exam.durationMins} min",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        val sections = p.exam.sections
        // With no sections, printOptions is not called and the print menu gets an empty list.
        // Otherwise printOptions receives a lambda returning p.
        val kr = if (sections.isEmpty()) emptyList() else printOptions({ p }, sections.isNotEmpty())
        PrintMenu(kr, onPrint)
        OptionButton("Done", onExit, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
    }
}

@Composable
fun ColoredCard(bgColor: Color? = null, content: @Composable () -> Unit) {
    // A null bgColor falls back to the theme's surface colour. The content is stacked in a
    // 16dp-padded column.
    val color = bgColor ?: MaterialTheme.colorScheme.surface
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = color) {
        Column(Modifier.padding(16.dp)) {
            content()
        }
    }
}

@Composable
fun QuestionItem(number: Int, section: ExamSection, question: ExamQuestion, revealed: Boolean,
    onReveal: () -> Unit) {
    // The question type is taken once from the section's format and drives the prompt, the marks
    // label, the body and the answer area below.
    val type = formatOf(section.format).type
    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
        Row(Modifier) {
            Text("$number.", Modifier.width(28.dp), color = BrandPrimary, fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium)
            Column(Modifier.weight(1f)) {
                // Assertion questions prefix the assertion and add a Reason line under it. Grouped
                // questions show their shared context here, and their parts are listed further
                // down. Every other type shows the plain question text.
                val prompt = when (type) {
                    QuestionType.ASSERTION -> "Assertion: ${question.assertion}"
                    QuestionType.GROUPED -> question.context
                    else -> question.text
                }
                Text(prompt, color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium)
                if (type == QuestionType.ASSERTION) {
                    Text("Reason: ${question.reason}", Modifier.padding(top = 2.dp),
                        color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // Grouped questions show the sum of their parts
            val shown = if (formatOf(section.format).type == QuestionType.GROUPED && question.parts.isNotEmpty())
                // For example, grouped parts worth 2 and 3 display [5]. A grouped question with no
                // parts falls back to its own marks.
                question.parts.sumOf { it.marks } else question.marks
            Text("[$shown]", color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }

        when (type) {
            // While hidden, -1 is passed as the correct index, which matches no option, so
            // OptionList ticks nothing. Assertion questions use the fixed AssertionOptions list
            // instead of per-question options.
            QuestionType.OPTIONS -> OptionList(question.options, if (!revealed) -1 else question.correctIndex)
            QuestionType.ASSERTION -> OptionList(AssertionOptions, if (!revealed) -1 else question.correctIndex)
            QuestionType.PAIRS -> PairList(question.pairs, revealed)
            QuestionType.GROUPED -> {
                question.parts.forEachIndexed { index, part ->
                    Column(Modifier.padding(start = 28.dp, top = 6.dp)) {
                        // 'a' + index gives the part letters a, b, c… Each part's answer appears
                        // only when revealed and non-blank.
                        Text("(${'a' + index}) ${part.question}  [${part.marks}]",
                            color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
                        if (revealed && !part.answer.isBlank()) {
                            AnswerNote(part.answer, 0.dp)
                        }
                    }
                }
            }
            else -> {}
        }

        // Binary questions prefix the answer with True or False. A correct value of null counts as
        // False. For example, correct true with answer "explanation" becomes "True — explanation",
        // and a blank answer becomes just "True". The text is therefore never blank for this type.
        var ansText = question.answer
        if (type == QuestionType.BINARY) {
            val tf = if (question.correct == true) "True" else "False"
            ansText = if (ansText.isBlank()) tf else "$tf — $ansText"
        }
        // There are three outcomes. When revealed, a non-blank answer note is shown. When hidden
        // with nothing to reveal, nothing is drawn. Otherwise the reveal button is shown. Options,
        // assertion and pairs always get the button while hidden, because revealing changes the
        // tick or the right-hand column. Binary questions always get it too, since their text is
        // never blank.
        if (revealed) {
            if (!ansText.isBlank()) {
                AnswerNote(ansText)
            }
        } else if (ansText.isBlank() && type != QuestionType.OPTIONS && type != QuestionType.ASSERTION &&
            type != QuestionType.PAIRS &&
            !(type == QuestionType.GROUPED && question.parts.any { !it.answer.isBlank() })) {
            // Nothing to reveal
        } else {
            // The button only calls onReveal. Whether the question then shows as revealed depends
            // on the flag the caller passes back.
            OptionButton("Show the answer", onReveal, Modifier.padding(start = 20.dp),
                style = ButtonStyle2.Quiet, size = ButtonSize.Small)
        }
    }
}

@Composable
fun MarkingScreen(p: ExamUi, onTab: (MarkingMode) -> Unit,
    onPickStudent: (String) -> Unit, onMark: (SectionScore, String) -> Unit,
    onSave: () -> Unit, onReveal: (String) -> Unit, revealed: Set<String>,
    onPrint: (PrintSelect) -> Unit, onExit: () -> Unit, m: Modifier) {

    // The summary row and the tab selector stay fixed above the scrolling list. Status bar padding
    // keeps the title clear of the system bar.
    Column(m.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        StudentSummary(p, onPrint, onExit)
        ModeSelector(p.tab, onTab)
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // SheetSectionsContent builds the list contents from the screen state and callbacks.
            // Its result is invoked with this LazyColumn's scope, so it adds the items directly.
            SheetSectionsContent(p, revealed, onReveal, onPickStudent, onMark, onSave).invoke(this)
        }
    }
}

// Entry row for the marks of one section
@Composable
fun ScoreHeader(o: SectionScore, value: String, e: (SectionScore, String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${o.name}. ${o.heading}", color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium)
            Text("out of ${o.outOf}", color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
        // Every edit is passed unparsed to the callback together with its section, so the caller
        // owns validation and the stored value. The placeholder "0" appears only while value is
        // empty. The number keyboard is only an input hint.
        OutlinedTextField(value, { e(o, it) }, Modifier.width(96.dp),
            placeholder = { Text("0") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true)
    }
}

// Lettered options; the correct one is ticked
@Composable
fun OptionList(opts: List<String>, mk: Int) {
    // mk is the index to mark as correct. Any value outside the list, such as -1, ticks none. The
    // correct option's letter is replaced by a check mark, and its text is made bolder.
    opts.forEachIndexed { optIndex, t ->
        val ok = optIndex == mk
        Row(modifier = Modifier.fillMaxWidth().padding(start = 28.dp, top = 4.dp)) {
            Text(if (ok) "✓" else "${'A' + optIndex}.", Modifier.width(24.dp),
                color = if (ok) BrandPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = if (ok) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium)
            Text(t, color = if (ok) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = if (ok) FontWeight.SemiBold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium)
        }
    }
}

// Matching pairs; the right side is hidden until revealed
@Composable
fun PairList(pr: List<ExamPair>, printing: Boolean) {
    // The printing flag acts as the reveal switch here: QuestionItem passes its revealed value.
    // Pairs are numbered from 1, and the right side shows a blank line until the flag is true.
    pr.forEachIndexed { pairIndex, pp ->
        Row(modifier = Modifier.fillMaxWidth().padding(start = 28.dp, top = 4.dp)) {
            Text("${pairIndex + 1}.", Modifier.width(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium)
            Text(pp.left, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium)
            Text(if (printing) "→ ${pp.right}" else "→ ____", Modifier.weight(1f),
                color = if (printing) BrandPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun ResultsPanel(p: ExamUi) {
    // The card shows total, out-of and percentage. The bar gets the percentage rounded to a whole
    // number, so 73.6 becomes 74.
    val score = p.score
    ColoredCard(BrandPrimary.copy(alpha = 0.06f)) {
        Text("${score.total}/${score.outOf} (${score.pct}%)", fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium)
        ProgressBar(score.pct.roundToInt())
    }
}

// Section header
@Composable
fun QuestionHeader(sg: ExamSection) {
    // The first row shows the section name, heading and total marks. The second line, indented
    // 28dp to sit under the heading, gives the skill title and format label looked up from the
    // section's skill and format codes.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${sg.name}.", Modifier.width(28.dp), color = BrandPrimary, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium)
            Text(sg.heading, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Text(sg.totalMarks().toString(), color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge)
        }
        Text("${categoryOf(sg.skill).title} · ${formatOf(sg.format).label}",
            Modifier.padding(start = 28.dp), color = BrandSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

// Selectable tab chip
@Composable
fun SelectableButton(lb: String, sel: Boolean, click: () -> Unit) {
    // A selected chip gets a light brand tint and semibold text. An unselected one uses the
    // surface variant colour.
    val color = if (sel) BrandPrimary.copy(alpha = 0.14f) else MaterialTheme.colorScheme.surfaceVariant
    Surface(Modifier.clickable(onClick = click), shape = RoundedCornerShape(12.dp), color = color) {
        Text(lb, Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelLarge)
    }
}

// Mode selector: Paper and Marks tabs
@Composable
fun ModeSelector(mode: MarkingMode, onSelect: (MarkingMode) -> Unit) {
    // Each chip is selected when mode equals its value. Clicking only reports the new mode, and
    // the caller must pass it back as mode for the highlight to move.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SelectableButton("📄 Paper", mode == MarkingMode.PAPER, { onSelect(MarkingMode.PAPER) })
        SelectableButton("📊 Marks", mode == MarkingMode.MARKS, { onSelect(MarkingMode.MARKS) })
    }
}

/**
 * Returns null for empty text before any Parser is built. Whitespace-only text is not empty and
 * still goes through the parser.
 */
fun parseOrNull(input: ParseInput): Parser? {
    val options = ParseDefaults.standard
    if (input.text.isEmpty()) {
        return null
    }
    // A fresh Parser is built with fixed starting arguments, advanced once with the standard
    // defaults, and the result of advance is returned.
    return Parser(input, 0, false, ParseMode.WORD, "").advance(options)
}
