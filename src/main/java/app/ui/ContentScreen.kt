package app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auth.SignedIn
import app.di.AppContainer
import app.settings.ThemeMode
import app.study.model.Subject
import app.flows.StudyActionRef
import app.navigation.ActionInvoker
import app.di.QuizAction
import app.di.ScreenActionRef
import app.di.StudyActionReference
import app.di.StudyActionFunction
import app.quiz.parse.TextValue
import app.quiz.parse.TreeBranch
import app.quiz.parse.TreeChapter
import app.ui2.ConfirmDialog
import app.ui2.DetailActions
import app.ui2.EditorActions
import app.ui2.FeedbackContent
import app.ui2.ListDialog
import app.ui2.MarkingScreen
import app.ui2.DeckPlan
import app.ui2.PlanActionButton
import app.ui2.PlanOption
import app.ui2.ReviewActions
import app.ui2.TextInputDialog
import online.syvivik.ui.ActionDispatcher
import app.ui2.ScreenLayouts
import app.ui2.ScreenRenderers
import app.ui2.StudentsSection
import app.ui2.StudyScreen
import app.ui2.sharePanel
import app.ui2.showFlashcardScreen
import app.ui2.PracticeQuestionViews
import app.tools.FillBlankItem
import app.ui2.showGameMenu
import app.ui2.showMemoryMatch
import app.ui2.showTimedQuiz
import app.ui2.showWordHunt
import app.ui2.showWordScramble
import online.syvivik.app.MainActivity

/**
 * The signed-in app: the home screen, or the one surface the view model has open over it (a game, a
 * study run, a reading document, an editor, a sheet), with each surface's callbacks handed to the
 * view model's handlers.
 */
@Composable
fun ContentScreen(
    container: AppContainer,
    vm: StudyViewModel,
    authVm: QueryViewModel,
    onExit: () -> Unit,
    documentPicker: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    state: SignedIn,
    photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    activity: MainActivity,
    uiState: State<ContentUi>,
) {
    val ui = uiState.value
    // Dictation needs the microphone; the answer goes to the lecture's permission handler.
    val microphone = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        ActionDispatcher(23, vm).invoke(it)
    }
    val callbacks = remember(vm) {
        SurfaceCallbacks(vm, authVm, photoPicker) { microphone.launch(android.Manifest.permission.RECORD_AUDIO) }
    }
    ReportHost(container.api) {
        // The theme's surface gives the screens' text the theme's content colour (light in the dark theme).
        androidx.compose.material3.Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Box {
                Surface(ui, vm, callbacks, activity)
                Dialogs(ui, callbacks)
                // Files from the document picker join Add Content like picked photos.
                ui.importSheet?.let { ImportDialog(it, callbacks.import) { documentPicker.launch(arrayOf("image/*", "application/pdf")) } }
            }
        }
    }
}

/** The callback bundles of every surface, built once for a view model. */
internal class SurfaceCallbacks(
    vm: StudyViewModel,
    authVm: QueryViewModel,
    photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    onStartLecture: () -> Unit,
) {
    val assistant = assistantCallbacks(vm)
    val branchEdit = branchEditCallbacks(vm)
    val cardEdit = cardEditCallbacks(vm)
    val chapterEdit = chapterEditCallbacks(vm)
    val classEdit = classEditCallbacks(vm)
    val exam = examCallbacks(vm)
    val feedback = feedbackCallbacks(vm)
    val fill = fillCallbacks(vm)
    val game = gameCallbacks(vm)

    // Photos come from the system photo picker, images only.
    val import = importCallbacks(vm) {
        photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
    val lecture = lectureCallbacks(vm, onStartLecture)
    val pair = pairCallbacks(vm)
    val planner = plannerCallbacks(vm)
    val practice = practiceCallbacks(vm)
    val reading = readingCallbacks(vm)
    val roster = rosterCallbacks(vm)
    val search = searchCallbacks(vm)
    val settings = settingsCallbacks(vm, authVm)
    val vocab = vocabCallbacks(vm)
}

// The surfaces in the order back closes them; the home screen when none is open.
@Composable
private fun Surface(ui: ContentUi, vm: StudyViewModel, cb: SurfaceCallbacks, activity: MainActivity) {
    val fill = Modifier.fillMaxSize()
    val game = cb.game
    when {
        ui.hunt != null -> showWordHunt(ui.hunt, ui.secondsLeft, { r, c -> game.onTapHunt(r, c) }, game.onEndHunt, fill)
        ui.memory != null -> showMemoryMatch(ui.memory, { game.onTurn(it) }, game.onCloseTiles, game.onEndMemory, fill)
        ui.scramble != null -> showWordScramble(
            ui.scramble, { game.onPickLetter(it) }, game.onUndoLetter, game.onCheckScramble,
            game.onSkipScramble, game.onNextScramble, game.onEndScramble, fill,
        )
        ui.round != null -> showTimedQuiz(ui.round, ui.secondsLeft, { game.onAnswer(it) }, game.onNextQuestion, game.onEndRound, fill)
        ui.arcade.isNotEmpty() -> showGameMenu(
            ui.chapter?.title.orEmpty(), ui.arcade, { game.onPlay(it) }, game.onCloseArcade, fill,
        )
        ui.session != null -> ReviewActions(
            ui.session, { ScreenActionRef(3, vm)() }, { StudyActionRef(3, vm)(it) }, ActionInvoker(17, vm), ActionInvoker(25, vm),
        )
        ui.quiz != null -> QuizScreens.QuizScreen(
            ui.quiz, ui.chapter?.title.orEmpty(), { StudyActionRef(29, vm)(it) }, { QuizAction(25, vm)() }, { QuizAction(18, vm)() },
            { StudyActionReference(3, vm)() }, fill,
        )
        ui.practice != null -> cb.practice.let { p ->
            // The choice buttons hand over the option's text; the handler takes its position.
            val choose = { opt: String -> (ui.practice.current() as? FillBlankItem)?.let { p.onChoose(it.options.indexOf(opt)) }; Unit }
            PracticeQuestionViews.showPracticeContent(
                ui.practice, choose, p.onJudge, p.onReveal, p.onSelfGrade, p.onPickLeft, p.onPickRight, p.onNext, p.onSkip, p.onExit, fill,
            )
        }
        ui.vocab != null -> showFlashcardScreen(ui.vocab, cb.vocab.onFlip, cb.vocab.onNext, cb.vocab.onPrevious, cb.vocab.onExit, fill)
        ui.exam != null -> MarkingScreen(
            ui.exam, { cb.exam.onTab(it.ordinal) }, cb.exam.onPickStudent, { s, v -> cb.exam.onMark(s.name, v) },
            cb.exam.onSave, cb.exam.onReveal, ui.examRevealed, { printExam(it, activity) }, cb.exam.onClose, fill,
        )
        ui.planner != null -> ListHelpers.weekList(ui.planner, "Study planner", ui.errorText ?: ui.planNotice.orEmpty(), cb.planner, fill)
        ui.roster != null -> StudentsSection(ui.state.students, ui.profile?.email.orEmpty(), cb.roster, fill)
        ui.feedback != null -> FeedbackContent(ui.feedback, cb.feedback)
        ui.assistant != null -> StudyScreenContent(ui.assistant, rememberLazyListState(), cb.assistant)
        ui.lecture != null -> LectureScreen(ui.lecture, vm.container.lectures.collectAsState().value, cb.lecture, fill)
        ui.pair != null -> Box(fill.systemBarsPadding()) { sharePanel(ui.pair, cb.pair) }
        ui.settings.open -> SettingsScreen(ui, cb.settings)
        ui.search != null -> SearchScreen(ui.search, cb.search)
        ui.reading != null -> StudyScreen(ui.reading, cb.reading.onReveal, { ActionDispatcher(-1, activity)(it) }, cb.reading.onClose, fill)
        ui.chapter != null -> ScreenLayouts.chapterContent(
            ui, ui.chapter, vm::startStudy, vm::startQuiz, vm::home, { vm.selectDeck(it as Subject) }, game.onOpenArcade,
            cb.vocab.onOpen, QuizAction(19, vm), cb.fill, cb.reading, cb.cardEdit,
        )
        else -> ScreenLayouts.classList(
            ui, { openItem(vm, it) }, { editItem(vm, it) }, { deleteItem(vm, it) }, StudyActionFunction(9, vm),
            cb.planner, vm::selectLearner, ActionInvoker(5, vm), cb.import, cb.settings, cb.lecture, cb.pair,
            cb.feedback, cb.assistant, cb.search, cb.roster,
        )
    }
}

// The editors and sheets that open over the surface.
@Composable
private fun Dialogs(ui: ContentUi, cb: SurfaceCallbacks) {
    ui.chapterEdit?.let { ListDialog(it, cb.chapterEdit) }
    ui.branchEdit?.let { ConfirmDialog(it, cb.branchEdit) }
    ui.classEdit?.let { TextInputDialog(it, cb.classEdit) }
    ui.cardEdit?.let { ScreenRenderers.renderScreen(it, cb.cardEdit) }
    ui.roster?.sheet?.let { EditorActions(it, cb.roster) }
    ui.roster?.confirmDelete?.let { DetailActions(it, cb.roster) }
    ui.fillSheet?.let { FillDialog(it, cb.fill) }
    ui.writeSheet?.let { WriteDialog(it, cb.fill) }
    ui.addSheet?.let { sheet ->
        AlertDialog(
            onDismissRequest = cb.planner.onCloseAdd,
            confirmButton = {},
            title = LabelContent.addSessionLabel,
            text = { PlannerUi.PlannerScaffold(sheet, cb.planner) },
        )
    }
    ui.buildSheet?.let { sheet ->
        AlertDialog(
            onDismissRequest = cb.planner.onCloseBuild,
            confirmButton = { ActionButtonsContent(cb.planner, 1).invoke(currentComposer, 0) },
            dismissButton = { ActionButtonsContent(cb.planner, 2).invoke(currentComposer, 0) },
            title = LabelContent.buildWeekLabel,
            text = { PlannerUi.ReviewScaffold(sheet, cb.planner) },
        )
    }
}

// Settings: the theme, the account and signing out.
@Composable
private fun SettingsScreen(ui: ContentUi, cb: SettingsCallbacks) {
    val current = ThemeMode.fromKey(ui.settings.theme) ?: ThemeMode.LIGHT
    Column(
        Modifier.fillMaxSize().systemBarsPadding().verticalScroll(rememberScrollState()).padding(20.dp),
    ) {
        Row(Modifier.fillMaxWidth()) {
            Text("Settings", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            // Done closes Settings (PlanStatusContent's kind 0).
            PlanStatusContent(0, cb)()
        }
        Spacer(Modifier.height(16.dp))
        Text("Theme", style = MaterialTheme.typography.titleMedium)
        Row {
            ThemeMode.entries.forEach { mode ->
                OptionButton(
                    mode.label,
                    { cb.onPickTheme(mode) },
                    style = if (mode == current) ButtonStyle2.Primary else ButtonStyle2.Outline,
                    size = ButtonSize.Small,
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Text("Account", style = MaterialTheme.typography.titleMedium)
        ui.profile?.let { Text(it.email, style = MaterialTheme.typography.bodyMedium) }
        OptionButton("Refresh account", cb.onRefresh, style = ButtonStyle2.Outline, size = ButtonSize.Small)
        OptionButton("Rate & suggest an idea", cb.onFeedback, style = ButtonStyle2.Outline, size = ButtonSize.Small)
        Spacer(Modifier.height(16.dp))
        OptionButton("Sign out", cb.onSignOut, style = ButtonStyle2.Danger)
        // The plan the server gives the account, its AI credits and the price list, the current plan marked.
        Spacer(Modifier.height(16.dp))
        PlanActionButton(ui.plan)
        ui.credits?.let { DeckPlan(it) }
        ui.planOptions?.forEach { option ->
            Spacer(Modifier.height(8.dp))
            PlanOption(option, option.tier == ui.plan?.tier)
        }
    }
}

// A tap on the class tree: a chapter opens, a branch opens or closes.
private fun openItem(vm: StudyViewModel, item: TextValue) {
    when (item) {
        is TreeChapter -> vm.openChapter(item)
        is TreeBranch -> {
            val key = item.path.joinToString("|")
            vm.updateHomeCard { copy(expanded = if (key in expanded) expanded - key else expanded + key) }
        }
    }
}

// Editing a node: a chapter's editor, a class's editor for a top branch, else the subject or unit's.
private fun editItem(vm: StudyViewModel, item: TextValue) {
    when (item) {
        is TreeChapter -> {
            vm.openChapter(item)
            QuizAction(19, vm)()
        }
        is TreeBranch -> if (item.path.size == 1) vm.openClassEdit(item.name) else vm.openBranchEdit(item)
    }
}

// Deleting a node goes through its editor, which asks to confirm.
private fun deleteItem(vm: StudyViewModel, item: TextValue) {
    editItem(vm, item)
    when (item) {
        is TreeChapter -> QuizAction(22, vm)()
        is TreeBranch -> if (item.path.size == 1) StudyActionReference(10, vm)() else QuizAction(28, vm)()
    }
}

// A copy of the exam paper: ActionDispatcher 16 writes its page, and the print branch loads it in a
// web view that hands it to printing.
private fun printExam(select: app.ui2.PrintSelect, activity: MainActivity) {
    val exam = select.exam()
    val html = ActionDispatcher(16, exam)(select.mode) as String
    ActionDispatcher(-1, activity)(app.export.ExportDocument(app.ui2.Html.documentTitle(exam.chapter, "Exam", select.mode.label), html))
}
