/*
 * Draws one of many small composable bodies, chosen by an integer case, for a single untyped
 * payload that each case casts to the type it expects. The class is itself a composable function
 * value. A caller builds it with a case number and a payload and hands it to any slot that wants a
 * `@Composable () -> Unit`, and `invoke()` then switches on the case. Short cases are drawn inline
 * in `invoke()`, while larger ones cast first and pass the typed value to a private render helper.
 * Any case number outside 0 to 27, negatives included, falls through to the plan-option card at
 * the end.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.action.HelpTopic
import app.ai.StatusOffer
import app.chapters.ChapterMoveSummary
import app.exam.ExamScore
import app.feedback.FeedbackState
import app.feedback.Suggestion
import app.feedback.SuggestionStatus
import app.games.GameReadiness
import app.games.PlacedLetter
import app.importer.ImportJob
import app.importer.JobStatus
import app.mindmap.MindMap
import app.sheet.Sheet as NoteMode
import app.tools.TrueFalseItem
import app.quiz.parse.Card
import app.study.model.Streak as StreakInfo
import app.study.model.ChapterNote as ChapterNoteRun
import app.study.model.Diagram
import app.study.model.DiagramKind
import app.study.model.NoteSection
import app.study.model.StudyCardBlock
import app.ui.components.Badge
import app.ui.components.BlockVisual
import app.ui.components.BulletItem
import app.ui.components.ChunkedGrid
import app.ui.components.IconBadge
import app.ui.components.IndentedPoint
import app.ui.components.ProgressBar
import app.ui.components.WordList
import app.ui.components.WordSearchGrid
import app.ui.components.keywordRanges
import app.ui.components.stepLabel
import app.ui.theme.AccentPrimary
import app.ui.theme.AccentSecondary
import worksheet.Hunt as DeckWordSearch
import worksheet.SheetData
import billing.PlanOption
import kotlin.math.roundToInt
import app.ui.NavIcon as ImageKey
import app.ui.OptionButton as ConfirmDialog
import app.ui.ChapterEditUi as ChapterEditState
import app.ui.WriteSheetUi as McqDraft

/**
 * Small composable slot bodies; [caseIndex] selects which one is drawn for [content].
 */
@Suppress("UNCHECKED_CAST")
internal class StudyContentLambda(
    private val caseIndex: Int,
    private val content: Any?,
) : @Composable () -> Unit {
    /** The erased Function2 entry the JVM calls, which the Compose compiler leaves out of a class of a composable type. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(composer: Any?, changed: Any?): Any? =
        (@Composable { invoke() } as (Any?, Any?) -> Any?)(composer, changed)


    /**
     * Shows a suggestion's title over a status line. Only the SHIPPED status gets the check-mark
     * prefix and the primary accent; every other status is drawn plain in the muted variant
     * colour.
     */
    @Composable
    private fun renderCreditsRow(content: Suggestion) {
        Column(Modifier.padding(12.dp)) {
            Text(content.title, style = MaterialTheme.typography.bodyMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val status = content.status
                val shipped = status == SuggestionStatus.SHIPPED
                Text(
                    if (shipped) "\u2705 ${status.label}" else status.label,
                    color = if (shipped) AccentPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
                // Base and bonus credits are summed before display, so 3 plus 2 shows "5 credits".
                // A total of zero or below leaves the credits text out entirely, and the status
                // label then stands alone in the row.
                val credits = content.credits + content.bonusCredits
                if (credits > 0) {
                    Text(
                        "$credits credits",
                        color = AccentSecondary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }

    /**
     * Draws one game row: the icon, a weighted column that takes all leftover width for the title
     * and the second line, and a trailing label that appears only when the game is ready.
     */
    @Composable
    private fun renderWeightedRow(content: GameReadiness) {
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val game = content.game
            Text(game.icon, fontSize = 26.sp)
            Column(Modifier.weight(1f)) {
                // The title dims to onSurfaceVariant while the game is not ready, so an unready
                // game reads as inactive next to ready ones.
                Text(
                    game.title,
                    color = if (content.ready) {
                        MaterialTheme.colorScheme.onSurface
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    style = MaterialTheme.typography.titleSmall,
                )
                // When the game is not ready, the second line shows the readiness label instead of
                // the description, so the reason stays visible under the title.
                Text(
                    if (content.ready) game.description else content.label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // When ready, the label moves from the description line to the trailing side.
            if (content.ready) {
                Text(content.label, color = AccentPrimary, style = MaterialTheme.typography.labelSmall)
            }
        }
    }

    /**
     * Lists import jobs under a fixed "Generating" header. Each job gets a place line, a status
     * line and, only while it is running, a progress bar. An empty list still draws the header
     * with nothing under it.
     */
    @Composable
    private fun renderGeneratingList(content: List<ImportJob>) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                "Generating",
                color = AccentSecondary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall,
            )
            for (j in content) {
                Column(Modifier.fillMaxWidth()) {
                    // A blank class name becomes null and listOfNotNull drops it. For example, ""
                    // and "Biology" give "Biology", while "7B" and "Biology" give "7B · Biology".
                    val place = listOfNotNull(j.className.ifBlank { null }, j.subject).joinToString(" · ")
                    Text(
                        place,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Branches are tried in order. A completed job with failures reports its
                    // failures even if it also has chapters; for example, 8 of 10 pieces written
                    // with 2 failed. Any job that is neither completed nor failed shows its status
                    // label, plus "· 3 of 12" only when totalTasks is above zero.
                    Text(
                        when {
                            j.status == JobStatus.COMPLETED && j.failedTasks > 0 ->
                                "Done — ${j.completedTasks} of ${j.totalTasks} pieces written, " +
                                    "${j.failedTasks} didn't come out"
                            // Pluralises the chapter count: 1 gives "Done — 1 chapter" and 3 gives
                            // "Done — 3 chapters".
                            j.status == JobStatus.COMPLETED && j.chapters.isNotEmpty() ->
                                "Done — ${j.chapters.size} chapter" +
                                    if (j.chapters.size == 1) "" else "s"
                            j.status == JobStatus.COMPLETED -> "Done"
                            // A null or blank error message falls back to "Didn't finish".
                            j.status == JobStatus.FAILED -> (j.error ?: "").ifBlank { "Didn't finish" }
                            else -> j.status.label +
                                if (j.totalTasks > 0) " · ${j.completedTasks} of ${j.totalTasks}" else ""
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The bar depends on isRunning() alone, not on which status text was chosen
                    // above.
                    if (j.isRunning()) {
                        // The fraction is clamped to 0..1, so a completed count above the total
                        // still draws a full bar; for example, 3 of 12 gives 0.25. A total of zero
                        // yields null instead of dividing by zero.
                        val progress = if (j.totalTasks > 0) {
                            (j.completedTasks.toFloat() / j.totalTasks).coerceIn(0f, 1f)
                        } else {
                            null
                        }
                        // With no known total, the overload without a progress value is used,
                        // which draws an indeterminate, moving bar.
                        if (progress == null) {
                            LinearProgressIndicator(
                                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                                color = AccentPrimary,
                            )
                        } else {
                            // Progress is passed as a lambda, which the indicator reads when it
                            // draws.
                            LinearProgressIndicator(
                                progress = { progress },
                                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                                color = AccentPrimary,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Describes one sheet mode: its label, a fixed prompt for that mode, and a trailing "Write"
     * action label. The weighted column pushes the action label to the right edge.
     */
    @Composable
    private fun renderWriteOptions(content: NoteMode) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(content.label, style = MaterialTheme.typography.titleSmall)
                // This `when` is used as a value and has no else branch, so it must cover every
                // NoteMode case. Adding a case stops compilation here until it gets a prompt.
                val prompt = when (content) {
                    NoteMode.NOTES -> "Headings, short bullets and the terms to remember."
                    NoteMode.EXERCISE -> "Written questions with a model answer for each."
                    NoteMode.EXAM -> "A formal paper with sections, marks and a marking scheme."
                }
                Text(
                    prompt,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text("Write", color = AccentPrimary, style = MaterialTheme.typography.labelLarge)
        }
    }

    /**
     * Shows an offer row: the option label, its help text and the offer's status string in the
     * accent colour.
     */
    @Composable
    private fun renderStatusRow(content: StatusOffer) {
        Row(
            Modifier.fillMaxWidth().padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(content.option.label)
            // Only the help text is weighted, so long help wraps while the label and status keep
            // their natural widths.
            Text(
                content.option.help,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
            )
            Text(content.status, color = AccentPrimary, style = MaterialTheme.typography.labelSmall)
        }
    }

    /**
     * Shows a true/false statement as a large padded line of text.
     */
    @Composable
    private fun renderLabelBlock(content: TrueFalseItem) {
        Text(
            content.statement,
            modifier = Modifier.padding(18.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Draws the header grid first, passing true as the second argument, and only when the header
     * is non-empty. It then draws one grid for each row group. The horizontal scroll lets wide
     * grids run past the screen width instead of being squeezed.
     */
    @Composable
    private fun renderChapterGroups(content: SheetData) {
        Column(Modifier.padding(10.dp).horizontalScroll(rememberScrollState())) {
            if (content.header.isNotEmpty()) {
                ChunkedGrid(content.header, true)
            }
            for (group in content.rows) {
                ChunkedGrid(group)
            }
        }
    }

    @Composable
    private fun renderCardSequence(content: Diagram) {
        // A blank title is rebuilt from the kind label, with the subtitle appended when there is
        // one. For example, a blank title and subtitle "of water" give "<kind label> of water".
        var title = content.title
        if (title.isBlank()) {
            title = if (content.subtitle.isBlank()) {
                content.kind.label
            } else {
                "${content.kind.label} ${content.subtitle}"
            }
        }
        // This `when` covers every DiagramKind and picks the icon drawn in the badge; a new kind
        // needs an entry here before the code compiles.
        val icon = when (content.kind) {
            DiagramKind.CYCLE -> "\ud83d\udd04"
            DiagramKind.FLOW -> "\u27a1\ufe0f"
            DiagramKind.PARTS -> "\ud83e\udde9"
            DiagramKind.COMPARE -> "\u2696\ufe0f"
            DiagramKind.HIERARCHY -> "\ud83c\udf33"
            DiagramKind.TIMELINE -> "\ud83d\udd52"
        }
        Badge(icon, title)
        // The subtitle only gets its own line when it isn't already standing in for the title.
        if (!content.subtitle.isBlank() && !content.title.isBlank()) {
            Text(
                content.subtitle,
                modifier = Modifier.padding(bottom = 4.dp),
                color = AccentPrimary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // Draws one row per node. The step label comes from stepLabel with the zero-based index
        // and sits in a fixed 28dp, end-aligned column, so the node texts line up however wide the
        // labels are.
        content.nodes.forEachIndexed { i, node ->
            Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                Text(
                    stepLabel(content.kind, i),
                    modifier = Modifier.width(28.dp),
                    color = AccentPrimary,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Column(Modifier.padding(start = 8.dp)) {
                    Text(
                        node.label,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // A node's detail line is drawn only when it has non-blank text.
                    if (!node.detail.isBlank()) {
                        Text(
                            node.detail,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
        // A CYCLE diagram adds a closing line that points back to the first node's label. The
        // isNotEmpty check keeps first() from throwing on a diagram with no nodes.
        if (content.kind == DiagramKind.CYCLE && content.nodes.isNotEmpty()) {
            Text(
                "\u21ba and back to ${content.nodes.first().label}",
                modifier = Modifier.padding(top = 4.dp),
                color = AccentPrimary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // A caption, when present, comes last, below the cycle line.
        if (!content.caption.isBlank()) {
            Text(
                content.caption,
                modifier = Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * Draws a study card block: a heading badge, the block's visual at a size argument of 200 with
     * bottom spacing, then one bullet for each point.
     */
    @Composable
    private fun renderNoteBlock(content: StudyCardBlock) {
        Badge(content.emoji, content.heading)
        BlockVisual(content.visual, 200, Modifier.padding(bottom = 10.dp))
        for (point in content.points) BulletItem(point)
    }

    /**
     * Flattens a mind map into a heading badge, a one-line summary and an indented list of its
     * nodes.
     */
    @Composable
    private fun renderSummary(content: MindMap) {
        Badge(content.center.emoji, content.title)
        // For a centre label "photosynthesis" with 12 nodes and the truncated flag set, this
        // builds "Photosynthesis · 12 points (first 60)". The "(first 60)" text is fixed and does
        // not depend on the node count.
        val summary = buildString {
            append(content.center.label.replaceFirstChar { it.uppercase() })
            append(" · ")
            append(content.nodes.size)
            append(if (content.nodes.size == 1) " point" else " points")
            if (content.truncated) append(" (first 60)")
        }
        Text(
            summary,
            modifier = Modifier.padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        for (node in content.nodes) IndentedPoint(node)
        // The truncation notice quotes the number of nodes actually held, not the fixed 60 from
        // the summary line.
        if (content.truncated) {
            Spacer(Modifier.height(8.dp))
            Text(
                "Only the first ${content.nodes.size} points are shown — open the map in the web app for the rest.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * Highlights the chapter note's keywords inside its text, using ranges found by keywordRanges.
     */
    @Composable
    private fun renderWordBank(content: ChapterNoteRun) {
        val found = keywordRanges(content.text, content.keywords)
        // With no keyword hits, the plain text is wrapped directly and the builder is skipped.
        val styled = if (found.isEmpty()) {
            AnnotatedString(content.text)
        } else {
            buildAnnotatedString {
                append(content.text)
                // Each hit's end is clamped to the text length before styling, so a range that
                // reaches past the end of the text stops at its last character.
                for (hit in found) {
                    // Alternate the highlight colour between neighbouring keywords.
                    addStyle(
                        SpanStyle(
                            color = if (hit.index % 2 == 0) AccentPrimary else AccentSecondary,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        hit.start,
                        hit.end.coerceAtMost(content.text.length),
                    )
                }
            }
        }
        Text(styled, style = MaterialTheme.typography.bodyLarge)
    }

    /**
     * Draws a note section as a heading badge followed by one bullet for each item.
     */
    @Composable
    private fun renderClueList(content: NoteSection) {
        Badge(content.emoji, content.heading)
        for (point in content.bullets) BulletItem(point)
    }

    /**
     * Shows the word-search grid when it has cells, and otherwise a pointer to the arcade and the
     * web app. The word list is drawn in both cases, below an 8dp gap.
     */
    @Composable
    private fun renderWordSearch(content: DeckWordSearch) {
        Badge("🔍", "Word search")
        if (content.grid.isNotEmpty()) {
            WordSearchGrid(content)
        } else {
            Text(
                "Find these in the arcade's Word Hunt — the printed grid lives in the web app.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(8.dp))
        WordList(content.items)
    }

    /**
     * Empty state for the learner list: a title, an explanation, and an "Add a learner" control.
     * The control gets the callback from the payload, so the caller decides what adding does.
     */
    @Composable
    private fun renderEmptyLearners(content: () -> Unit) {
        Column(
            Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("No learners yet", style = MaterialTheme.typography.titleSmall)
            Text(
                "Add whoever is studying. Progress, streaks and the weekly plan are " +
                    "all kept per learner.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
            ConfirmDialog("Add a learner", content)
        }
    }

    /**
     * A draft with no id is being created, so it gets the add title; a draft with an id gets the
     * edit title.
     */
    @Composable
    private fun renderLearnerTitle(content: LearnerDraft) {
        Text(if (content.id == null) "Add a learner" else "Edit learner")
    }

    /**
     * Each branch casts the payload to the type its case expects and then draws it. A payload of a
     * different type throws ClassCastException at that cast, before anything is drawn.
     */
    @Composable
    override fun invoke() {
        when (caseIndex) {
            // The state's value is read during composition, so the label switches to "Thank you"
            // on recomposition after the flag is set.
            0 -> {
                Text(
                    (content as MutableState<Boolean>).let { flagged -> if (flagged.value) "Thank you" else "Report AI content" },
                )
            }
            // Draws a help topic: a bold title, a muted blurb, then numbered steps.
            1 -> {
                Column(Modifier.padding(14.dp)) {
                    val content = content as HelpTopic
                    Text(
                        content.title,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        content.blurb,
                        modifier = Modifier.padding(top = 2.dp, bottom = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    content.steps.forEachIndexed { i, step ->
                        Row(Modifier.fillMaxWidth().padding(bottom = 4.dp)) {
                            // Modifier order matters here. The first padding is spacing outside
                            // the tinted pill, the background fills what follows, and the last
                            // padding sits inside the pill around the number.
                            Box(
                                Modifier
                                    .padding(end = 8.dp)
                                    .background(AccentPrimary.copy(alpha = 0.16f), RoundedCornerShape(9.dp))
                                    .padding(horizontal = 7.dp, vertical = 1.dp),
                            ) {
                                // The index is zero-based, so the first step is shown as "1".
                                Text(
                                    "${i + 1}",
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                            Text(step, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            }
            2 -> {
                // A card with no id is new; any card with an id is being edited.
                Text(if ((content as CardEditUi).id == null) "New card" else "Edit card")
            }
            3 -> {
                // Warns about a duplicate question, cutting it to its first 90 characters. The
                // polite live region lets accessibility services read the warning out when it
                // appears, without interrupting other speech.
                Text(
                    "This chapter already has a card asking “" +
                        "${(content as Card).question.take(90)}”. " +
                        "Press Add again to keep both.",
                    modifier = Modifier.padding(12.dp).semantics { liveRegion = LiveRegionMode.Polite },
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            4 -> {
                // Builds a one-sentence summary of moving a chapter's cards. For example, 5 cards
                // into a chapter that has content and 2 existing cards gives "5 cards will move,
                // into a chapter that already has content — what is already there is kept."
                val move = content as ChapterMoveSummary
                val message = buildString {
                    append(if (move.cardCount == 1) "1 card" else "${move.cardCount} cards")
                    // The move counts as a rename when subject and name match, ignoring case,
                    // after trimming only the target side. For example, "Biology"/"Cells" moving
                    // to " biology"/"cells " reads "will be renamed".
                    val renamed = move.current.subject.equals(move.target.subject.trim(), ignoreCase = true) &&
                        move.current.name.equals(move.target.name.trim(), ignoreCase = true)
                    append(if (renamed) " will be renamed" else " will move")
                    if (move.targetHasContent) {
                        append(", into a chapter that already has content")
                        if (move.existingCardCount > 0) {
                            append(" — what is already there is kept")
                        }
                    }
                    append(".")
                }
                Text(
                    message,
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            5 -> {
                // Asks for confirmation using the name of the chapter being edited.
                Text("Delete ${(content as ChapterEditState).chapter.name}?")
            }
            6 -> {
                // Draws the given icon at 21dp in the muted variant colour.
                IconBadge(
                    content as ImageKey,
                    MaterialTheme.colorScheme.onSurfaceVariant,
                    Modifier.size(21.dp),
                )
            }
            7 -> {
                // The payload is the current card list. An empty list invites the first card;
                // otherwise the text offers to add another.
                Text(
                    if ((content as ArrayList<*>).isEmpty()) "＋  Write the first card" else "＋  Add a card",
                    modifier = Modifier.padding(16.dp),
                    color = AccentPrimary,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
            8 -> {
                val streak = content as StreakInfo
                // Singular only for exactly one day. For example, 4 days not yet studied today
                // gives "🔥 4 days · keep it going today".
                Text(
                    "🔥 ${streak.days} day" +
                        (if (streak.days == 1) "" else "s") +
                        if (streak.studiedToday) " · studied today" else " · keep it going today",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    color = AccentPrimary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            9 -> {
                val content = content as ExamScore
                // The score row shows the total large, then " / outOf" smaller, and a weighted
                // spacer pushes the grade and percent to the right edge.
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        "${content.total}",
                        color = AccentPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Text(
                        " / ${content.outOf}",
                        modifier = Modifier.padding(bottom = 2.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.weight(1f))
                    Text(
                        "${content.grade.label} · ${content.percent}%",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // An exam not yet fully marked gets a suffix counting sections whose mark is still
                // null; for example, two such sections append "· so far — 2 section(s) still to
                // mark".
                var note = content.grade.note
                if (!content.isFullyMarked()) {
                    val unmarked = content.sections.count { it.mark == null }
                    note = "$note · so far — $unmarked section(s) still to mark"
                }
                Text(
                    note,
                    modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Each skill gets a label, a "scored/outOf" figure and a percentage bar.
                for (part in content.skills) {
                    Column(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                        Row {
                            Text(
                                part.label,
                                modifier = Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Text(
                                "${part.scored}/${part.outOf}",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        ProgressBar(
                            if (part.outOf > 0) (part.scored.toDouble() / part.outOf * 100).roundToInt() else 0,
                        )
                    }
                }
            }
            10 -> {
                Text(
                    if ((content as FeedbackUi).loaded?.answered == true) "Your feedback"
                    else "How is SyviVik going?",
                )
            }
            11 -> {
                // Cases 11 to 27 mostly just cast the payload and hand it to the matching render
                // helper above.
                renderCreditsRow(content as Suggestion)
            }
            12 -> {
                renderWeightedRow(content as GameReadiness)
            }
            13 -> {
                // Centres one letter in a cell that fills its space. A highlighted letter is drawn
                // in surfaceVariant instead of onSurface.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    val cell = content as PlacedLetter
                    Text(
                        cell.value.uppercase(),
                        color = if (cell.highlighted) {
                            MaterialTheme.colorScheme.surfaceVariant
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
            14 -> {
                // This cast only checks that the payload is a List. Its elements are checked as
                // ImportJob only when the helper reads them.
                renderGeneratingList(content as List<ImportJob>)
            }
            15 -> {
                Text(
                    (content as McqDraft).let { again ->
                        if (again.replaces) "Write it again?" else "Write the ${again.sheet.label.lowercase()}?"
                    },
                )
            }
            16 -> {
                renderWriteOptions(content as NoteMode)
            }
            17 -> {
                renderStatusRow(content as StatusOffer)
            }
            18 -> {
                renderLabelBlock(content as TrueFalseItem)
            }
            19 -> {
                renderChapterGroups(content as SheetData)
            }
            20 -> {
                renderCardSequence(content as Diagram)
            }
            21 -> {
                renderNoteBlock(content as StudyCardBlock)
            }
            22 -> {
                renderSummary(content as MindMap)
            }
            23 -> {
                renderWordBank(content as ChapterNoteRun)
            }
            24 -> {
                renderClueList(content as NoteSection)
            }
            25 -> {
                renderWordSearch(content as DeckWordSearch)
            }
            26 -> {
                renderEmptyLearners(content as () -> Unit)
            }
            27 -> {
                renderLearnerTitle(content as LearnerDraft)
            }
            else -> {
                // Fallback for every unmatched case: a plan's price over its feature list, one
                // dotted line for each feature.
                Column(Modifier.padding(12.dp)) {
                    val content = content as PlanOption
                    Text(
                        "WHAT YOU GET",
                        color = AccentSecondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        content.priceText(),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    for (feature in content.features()) {
                        Text(
                            "· $feature",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
