package app.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.quiz.parse.CardStats
import app.quiz.parse.StudyLookups
import app.ui.StudyComposables
import app.quiz.parse.Student
import app.quiz.parse.TextValue
import app.quiz.parse.TreeBranch
import app.quiz.parse.TreeChapter
import app.theme.ChapterColors
import app.ui.AssistantCallbacks
import app.ui.ButtonSize
import app.ui.ButtonStyle2
import app.ui.CardEditCallbacks
import app.ui.ContentUi
import app.ui.ContentSlotLambda
import app.ui.FeedbackCallbacks
import app.ui.FeedbackContentLambda
import app.ui.FillCallbacks
import app.ui.ItemRenderer
import app.course.ClassScope
import app.ui.ImportCallbacks
import app.ui.ItemContent
import app.ui.LazyListBuilder
import app.ui.LectureCallbacks
import app.ui.NavIcon
import app.ui.RosterCallbacks
import app.ui.OptionButton
import app.ui.PlannerCallbacks
import app.ui.ReadingCallbacks
import app.ui.SearchCallbacks
import app.ui.SettingsCallbacks
import app.ui.StudyContentLambda
import app.ui.WriteScreenCallbacks
import org.json.JSONObject
import vocab.VocabWord


/** The home screen, the chapter screen and their parts: rows, the quick actions, learners, badges. */
object ScreenLayouts {

    /** Reads one word of a saved vocabulary set; null when the entry has no word to study. */
    @JvmStatic
    fun parseWordCard(json: JSONObject?): VocabWord? {
        if (json == null) return null
        val word = json.optString("word", "").trim()
        if (word.isEmpty()) return null
        // Synonyms come either as a list or as one comma-separated string.
        val list = json.optJSONArray("synonyms")
        val synonyms = if (list != null) {
            (0 until list.length()).map { list.optString(it, "").trim() }.filter { it.isNotEmpty() }.joinToString(", ")
        } else {
            json.optString("synonyms", "").trim()
        }
        return VocabWord(
            // A word without an id is keyed by the word itself.
            json.optString("id", "").ifEmpty { word },
            word,
            json.optString("meaning", "").trim(),
            json.optString("sentence", "").trim(),
            json.optString("partOfSpeech", "").trim(),
            json.optString("pronunciation", "").trim(),
            synonyms,
            json.optString("image", "").trim(),
        )
    }

    /** Adds a circle of radius [r] centred on ([x], [y]) to [path]. */
    @JvmStatic
    fun addCircle(path: Path, x: Float, y: Float, r: Float) {
        path.addOval(Rect(Offset(x, y), r))
    }

    /** The toggle under the class list: how many classes the filter hides, or "Show fewer" once all show. */
    @JvmStatic
    @Composable
    fun showMoreClasses(hiddenCount: Int, showAll: Boolean, onAccept: () -> Unit) {
        // With nothing hidden and nothing expanded there is nothing to toggle.
        if (hiddenCount <= 0 && !showAll) return
        val label = when {
            showAll -> "Show fewer classes"
            hiddenCount == 1 -> "Show 1 more class"
            else -> "Show $hiddenCount more classes"
        }
        OptionButton(label, onAccept, Modifier.padding(horizontal = 12.dp), style = ButtonStyle2.Quiet, size = ButtonSize.Small)
    }

    /** The learners as a row of chips; the active one is filled, and tapping one makes it active. */
    @JvmStatic
    @Composable
    fun learnerList(tiles: ArrayList<Any?>, activeStudentId: String?, onOpen: (String) -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (tile in tiles) {
                val student = tile as? Student ?: continue
                val active = student.id == activeStudentId
                Surface(
                    onClick = { onOpen(student.id) },
                    shape = RoundedCornerShape(999.dp),
                    color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
                    content = FeedbackContentLambda(student, active, 0),
                )
            }
        }
    }

    /** A load failure in place of a list, with the way to try again. */
    @JvmStatic
    @Composable
    fun errorState(message: String, onRetry: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            OptionButton("Try again", onRetry, style = ButtonStyle2.Tonal, size = ButtonSize.Small)
        }
    }

    /**
     * A navigation icon on a round badge tinted with [tint], a packed Compose colour (Java callers hand
     * it over as its long value).
     */
    @JvmStatic
    @Composable
    fun iconBadge(icon: NavIcon, tint: Long, modifier: Modifier) {
        val color = Color(tint.toULong())
        Box(
            modifier = modifier.size(40.dp).background(color.copy(alpha = 0.14f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            val glyph = when (icon) {
                NavIcon.Sparkle -> "✨"
                NavIcon.Mic -> "🎙"
                NavIcon.Screen -> "🖥"
                NavIcon.Chat -> "💬"
                NavIcon.People -> "👥"
                NavIcon.Gear -> "⚙"
            }
            Text(glyph, color = color, fontSize = 18.sp)
        }
    }

    /**
     * The home screen's quick actions: add content, live lecture, the learner's screen (left out when
     * [onWrite] is null, as it is for learners) and the assistant.
     */
    @JvmStatic
    @Composable
    fun inputOptions(onImport: () -> Unit, onLecture: () -> Unit, onWrite: (() -> Unit)?, onAssistant: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            quickAction(NavIcon.Sparkle, "Add content", onImport, Modifier.weight(1f))
            quickAction(NavIcon.Mic, "Live lecture", onLecture, Modifier.weight(1f))
            if (onWrite != null) quickAction(NavIcon.Screen, "Kid's screen", onWrite, Modifier.weight(1f))
            quickAction(NavIcon.Chat, "Assistant", onAssistant, Modifier.weight(1f))
        }
    }

    /** One quick action tile: its icon badge over its label. */
    @Composable
    private fun quickAction(icon: NavIcon, label: String, onClick: () -> Unit, modifier: Modifier) {
        Surface(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, tonalElevation = 1.dp) {
            Column(Modifier.padding(vertical = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                iconBadge(icon, ChapterColors.accent.value.toLong(), Modifier)
                Text(label, style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center)
            }
        }
    }

    /**
     * A branch row of the class tree: its title and subtitle, the open/closed chevron ([onToggle]),
     * and edit and delete actions. A tap runs [onClick], a long press [onLongClick].
     */
    @JvmStatic
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun topBar(
        title: String,
        subtitle: String,
        enabled: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        onEdit: () -> Unit,
        onDelete: () -> Unit,
        onToggle: () -> Unit,
        expanded: Boolean,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(enabled = enabled, onClick = onClick, onLongClick = onLongClick)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                if (expanded) "▾" else "▸",
                modifier = Modifier.clickable(enabled = enabled, onClick = onToggle).padding(8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium,
            )
            Column(Modifier.weight(1f)) {
                Text(title, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                if (subtitle.isNotBlank()) {
                    Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
            OptionButton("Edit", onEdit, style = ButtonStyle2.Quiet, size = ButtonSize.Small, enabled = enabled)
            OptionButton("Delete", onDelete, style = ButtonStyle2.Quiet, size = ButtonSize.Small, enabled = enabled)
        }
    }

    /** The key a branch is remembered by in [ContentUi.expanded]: its path. */
    private fun branchKey(branch: TreeBranch): String = branch.path.joinToString("|")

    /**
     * One node of the class tree with, for an open branch, its children under it: [onOpen] opens a
     * chapter or opens/closes a branch, [onEdit] edits the node, [onDelete] asks to delete it.
     */
    @JvmStatic
    @Composable
    fun itemRow(
        item: TextValue,
        ui: ContentUi,
        onOpen: (TextValue) -> Unit,
        onEdit: (TextValue) -> Unit,
        onDelete: (TextValue) -> Unit,
    ) {
        when (item) {
            is TreeBranch -> {
                val expanded = branchKey(item) in ui.expanded
                val chapters = item.countChapters()
                topBar(
                    title = item.name,
                    subtitle = "${if (chapters == 1) "1 chapter" else "$chapters chapters"} · ${item.countCards()} cards",
                    enabled = true,
                    onClick = { onOpen(item) },
                    onLongClick = { onEdit(item) },
                    onEdit = { onEdit(item) },
                    onDelete = { onDelete(item) },
                    onToggle = { onOpen(item) },
                    expanded = expanded,
                )
                if (expanded) {
                    Column(Modifier.padding(start = 16.dp)) {
                        for (child in item.children) itemRow(child, ui, onOpen, onEdit, onDelete)
                    }
                }
            }
            is TreeChapter -> chapterRow(item, onOpen, onEdit)
        }
    }

    /** A chapter row of the class tree: its title and card count; a long press edits it. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun chapterRow(chapter: TreeChapter, onOpen: (TextValue) -> Unit, onEdit: (TextValue) -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(onClick = { onOpen(chapter) }, onLongClick = { onEdit(chapter) })
                .padding(start = 40.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(chapter.title, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
            Text(
                if (chapter.cardCount == 1) "1 card" else "${chapter.cardCount} cards",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }

    /** The classes the home screen shows: the active learner's, unless every class is asked for. */
    private fun shownClasses(ui: ContentUi): List<TextValue> {
        if (ui.showAllClasses) return ui.tree
        val learner = ui.state.students.find { it.id == ui.state.activeStudentId }
        // Without a learner, or a learner in no class, there is nothing to filter by.
        val names = learner?.classNames?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }.orEmpty()
        if (names.isEmpty()) return ui.tree
        return ui.tree.filter { it.name.trim().lowercase() in names }
    }

    /** The class tree as a column of rows (see [itemRow] for the three callbacks). */
    @JvmStatic
    @Composable
    fun itemList(ui: ContentUi, onOpen: (TextValue) -> Unit, onEdit: (TextValue) -> Unit, onDelete: (TextValue) -> Unit) {
        Column(Modifier.fillMaxWidth()) {
            for (node in shownClasses(ui)) itemRow(node, ui, onOpen, onEdit, onDelete)
        }
    }

    /**
     * The home screen: the header with search, planner and settings, the notice line, what is due,
     * the quick actions, the learners, and the class tree. [onOpen]/[onEdit]/[onDelete] act on tree
     * nodes (see [itemRow]), [onShowAll] flips between the active learner's classes and all of them,
     * [onPickLearner] makes a learner active, [onRetry] loads again after a failure.
     */
    @JvmStatic
    @Composable
    fun classList(
        ui: ContentUi,
        onOpen: (TextValue) -> Unit,
        onEdit: (TextValue) -> Unit,
        onDelete: (TextValue) -> Unit,
        onShowAll: () -> Unit,
        planner: PlannerCallbacks,
        onPickLearner: (String) -> Unit,
        onRetry: () -> Unit,
        import: ImportCallbacks,
        settings: SettingsCallbacks,
        lecture: LectureCallbacks,
        write: WriteScreenCallbacks,
        feedback: FeedbackCallbacks,
        assistant: AssistantCallbacks,
        search: SearchCallbacks,
        roster: RosterCallbacks? = null,
    ) {
        val learner = ui.state.students.find { it.id == ui.state.activeStudentId }
        // The classes' heading names the learner whose classes show, while they are filtered to them.
        val owner = learner?.name?.takeIf { !ui.showAllClasses && learner.classNames.isNotEmpty() }
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 12.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    ui.notice?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
                }
                OptionButton("Search", search.onOpen, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                OptionButton("Planner", planner.onOpen, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                // The learners screen has no other way in from home than the assistant.
                roster?.let { OptionButton("Learners", it.onOpen, style = ButtonStyle2.Quiet, size = ButtonSize.Small) }
                OptionButton("⚙", settings.onOpen, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            }
            val error = ui.error
            when {
                // A failed load with nothing loaded before shows only the way to try again.
                error != null && ui.tree.isEmpty() -> errorState(error, onRetry)
                ui.loading && ui.tree.isEmpty() -> Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The due card's Continue opens the chapter with the most due (the first due lesson).
                    item {
                        val first = ui.due.chapters.firstOrNull()
                        StudyComposables(ui.streak, first, ui.due) {
                            TreePathUtils.flattenTree(ui.tree).firstOrNull { first != null && StudyLookups.refsMatch(it.toLink(), first.ref) }?.let(onOpen)
                        }()
                    }
                    if (ui.feedbackNudge) {
                        item { Box(Modifier.padding(horizontal = 16.dp)) { SubmitButton(true, feedback) } }
                    }
                    // The kid's-screen tile is left out for a learner's own account.
                    item { ItemContent(import, lecture, write, assistant, ui)(this) }
                    if (ui.state.students.size > 1) {
                        item { ContentSlotLambda(ArrayList<Any?>(ui.state.students), ui, onPickLearner, 2).Content() }
                    }
                    item { Box(Modifier.padding(horizontal = 16.dp)) { ItemRenderer(4, ClassScope(owner))(this@item) } }
                    if (ui.tree.isEmpty()) {
                        item {
                            Text(
                                "No chapters yet. Add content to make the first one.",
                                modifier = Modifier.fillMaxWidth().padding(24.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    LazyListBuilder(shownClasses(ui), ui, onOpen, onEdit, onDelete)(this)
                    item { showMoreClasses(ui.tree.size - shownClasses(ui).size, ui.showAllClasses, onShowAll) }
                }
            }
        }
    }

    /** What the active learner has due, with the study streak. */
    @Composable
    private fun dueSummary(ui: ContentUi) {
        val due = ui.due
        Surface(Modifier.fillMaxWidth().padding(horizontal = 16.dp), shape = RoundedCornerShape(16.dp), color = ChapterColors.accent.copy(alpha = 0.08f)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val line = when {
                    due.dueCards == 0 && due.newCards == 0 -> "You're all caught up."
                    due.dueCards > 0 && due.chapters.size > 1 ->
                        "${due.dueCards} card${if (due.dueCards == 1) "" else "s"} due across ${due.chapters.size} chapters"
                    due.dueCards > 0 -> "${due.dueCards} card${if (due.dueCards == 1) "" else "s"} due"
                    else -> "${due.newCards} new card${if (due.newCards == 1) "" else "s"}"
                }
                Text(line, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                val streak = ui.streak
                if (streak.days > 0) {
                    Text("🔥 ${streak.days}-day streak", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }

    /**
     * What a chapter holds and how to use it: study and quiz, the reading documents it has, its
     * practice decks, games and vocabulary.
     */
    @JvmStatic
    @Composable
    fun chapterSummary(
        stats: CardStats,
        decks: List<Any?>,
        playable: Boolean,
        onStudy: () -> Unit,
        onQuiz: () -> Unit,
        onPractice: (Any?) -> Unit,
        onGames: () -> Unit,
        onVocab: () -> Unit,
        reading: ReadingCallbacks,
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                if (stats.count == 1) "1 card" else "${stats.count} cards",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelLarge,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OptionButton("Study", onStudy, Modifier.weight(1f), enabled = stats.count > 0)
                OptionButton("Quiz", onQuiz, Modifier.weight(1f), style = ButtonStyle2.Tonal, enabled = stats.hasQuiz)
            }
            // Each reading document gets a pill only when the chapter has it.
            val pills = buildList<Pair<String, () -> Unit>> {
                if (stats.hasNote) add("Notes" to reading.onNote)
                if (stats.hasShortNotes) add("Short notes" to reading.onShortNotes)
                if (stats.hasStudyCard) add("Study card" to reading.onStudyCard)
                if (stats.hasWorksheet) add("Worksheet" to reading.onWorksheet)
                if (stats.hasExercises) add("Exercise" to reading.onExercise)
                if (stats.mindMapCount > 0) add("Mind maps" to reading.onMindMaps)
                if (stats.examMarks > 0) add("Exam" to reading.onExam)
            }
            for (row in pills.chunked(3)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for ((label, onClick) in row) OptionButton(label, onClick, Modifier.weight(1f), style = ButtonStyle2.Outline, size = ButtonSize.Small)
                    repeat(3 - row.size) { Box(Modifier.weight(1f)) }
                }
            }
            decks.forEachIndexed { index, deck ->
                OptionButton("Practice ${index + 1}: ${(deck as? app.study.model.Subject)?.label ?: deck}", { onPractice(deck) }, style = ButtonStyle2.Tonal, size = ButtonSize.Small, fillWidth = true)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (playable) OptionButton("Games", onGames, Modifier.weight(1f), style = ButtonStyle2.Tonal, size = ButtonSize.Small)
                if (stats.vocabWordCount > 0) OptionButton("Vocabulary", onVocab, Modifier.weight(1f), style = ButtonStyle2.Tonal, size = ButtonSize.Small)
            }
        }
    }

    /**
     * The chapter screen: back, the chapter's title and edit, its summary (see [chapterSummary]),
     * filling in missing pieces, and its cards (tap one to edit it, or add one).
     */
    @JvmStatic
    @Composable
    fun chapterContent(
        ui: ContentUi,
        chapter: TreeChapter,
        onStudy: () -> Unit,
        onQuiz: () -> Unit,
        onBack: () -> Unit,
        onPractice: (Any?) -> Unit,
        onGames: () -> Unit,
        onVocab: () -> Unit,
        onEditChapter: () -> Unit,
        fill: FillCallbacks,
        reading: ReadingCallbacks,
        cardEdit: CardEditCallbacks,
    ) {
        val ref = chapter.toLink()
        val cards = ui.state.cards.filter { StudyLookups.matchesChapter(it, ref) }
        val stats = StudyLookups.summarize(ui.state, ref, cards.size)
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                OptionButton("‹ Back", onBack, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
                Column(Modifier.weight(1f)) {
                    // What a fill or the exam button just said (queued, or nothing to open yet).
                    ui.notice?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
                }
                OptionButton("Edit", onEditChapter, style = ButtonStyle2.Quiet, size = ButtonSize.Small)
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The chapter's title, where it is, and the report of its AI-made material.
                item { Box(Modifier.padding(horizontal = 16.dp)) { ItemRenderer(0, chapter)(this@item) } }
                item { chapterSummary(stats, ui.decks, ui.playable, onStudy, onQuiz, onPractice, onGames, onVocab, reading) }
                item {
                    OptionButton("Fill missing", { fill.onOpen() }, Modifier.padding(horizontal = 16.dp), style = ButtonStyle2.Outline, size = ButtonSize.Small)
                }
                // The add-card row (StudyContentLambda 7 invites the first card of an empty chapter).
                item {
                    Surface(onClick = cardEdit.onAdd, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface) {
                        StudyContentLambda(7, ArrayList(cards))()
                    }
                }
                items(cards) { card ->
                    Surface(
                        onClick = { cardEdit.onOpen(card) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.surface,
                        tonalElevation = 1.dp,
                    ) {
                        Column(Modifier.padding(12.dp)) {
                            Text(card.question, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
                            Text(card.answer, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
