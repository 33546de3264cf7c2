/*
 * Carries out one screen action of a StudyViewModel, chosen by the numeric kind, when invoked with
 * no arguments. Many kinds only forward to a view-model method, sometimes with a reducer object
 * built from a fixed code. The rest read receiver.uiState.value, check the open sheet or editor,
 * and write back a modified copy. Then they append a domain event or launch a coroutine. Where
 * work runs in the background, a sending or writing flag is stored before the launch, so a second
 * invoke while the first is in flight does nothing.
 */
package app.di

import app.ui.ChapterEditUi
import app.ui.DispatchFunction
import app.ui.LearnerErrorUpdate
import app.ui.LearnerDraft
import app.ui.NameErrorUpdate
import app.ui.RosterUi
import app.ui.StateReducer
import app.ui.StateUpdateLambda
import app.ui.StudyViewModel
import app.importer.ImportError
import app.importer.ImportRequest
import app.importer.BackfillRequest
import app.actions.DeleteChapter
import app.actions.ImportedPending
import app.actions.LearnerNameChanged
import app.actions.MoveChapter
import app.actions.RenameBranch
import app.actions.StudentAdd
import app.actions.StudentDelete
import app.actions.StudentRename
import app.ui2.LearnerFactory
import app.ui2.ParticipantUtils
import online.syvivik.ui.DeckNameValidator
import naming.validation.MissingNameError
import naming.validation.NameDuplicate
import naming.validation.NameError
import naming.validation.NameTooLongError
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Runs one of the [StudyViewModel] screen actions, picked by [kind]. */
class QuizAction(
        val kind: Int,
        private val boundReceiver: Any?,
) : () -> Unit {

    override fun invoke() {
        // The cast throws if the bound receiver is null or is not a StudyViewModel, so the
        // instance must be bound to one.
        val receiver = boundReceiver as StudyViewModel
        // Any kind outside 1 to 29 falls through to the else branch, which forwards
        // DispatchFunction(6) to updateHomeCard.
        when (kind) {
            1 -> receiver.updateStudentList(StateReducer(16))
            2 -> receiver.updateStudentList(StateReducer(9))
            3 -> {
                // sendImport
                val holder = receiver.uiState
                val sheet = (holder.value).importSheet
                // A missing sheet or one already sending makes this a no-op, so repeated taps send
                // at most one request.
                if (sheet != null && !sheet.sending) {
                    val kinds = sheet.kinds
                    val photos = sheet.photos
                    // The request is captured from the sheet before any state change, so later
                    // edits to the sheet do not alter what is sent.
                    val input =
                            ImportRequest(
                                    text = sheet.text,
                                    className = sheet.className,
                                    subjectHint = sheet.subjectHint,
                                    kinds = kinds,
                                    photos = photos,
                            )
                    val trimmedText = sheet.text.trim()
                    // Length is counted in code points, not UTF-16 units, so a character outside
                    // the basic plane counts once toward the 40 and 200000 limits.
                    val length = trimmedText.codePointCount(0, trimmedText.length)
                    // Text limits only apply when no photos are attached
                    val reason =
                            when {
                                photos.isEmpty() && trimmedText.isEmpty() -> ImportError.NO_TEXT
                                photos.isEmpty() && length < 40 -> ImportError.TOO_SHORT
                                length > 200000 -> ImportError.TOO_LONG
                                sheet.className.isBlank() -> ImportError.NO_CLASS
                                kinds != null && kinds.isEmpty() -> ImportError.NO_KINDS
                                else -> null
                            }
                    if (reason != null) {
                        // The error message is stored as the sheet notice while sending stays
                        // false, so the user can correct the input and send again.
                        holder.value = (holder.value).copy(importSheet = sheet.copy(notice = reason.message))
                    } else {
                        // An ImportedPending event is appended only when the trimmed class name is
                        // not already among the names that ParticipantUtils collects from the
                        // current state.
                        if (sheet.className.trim().isNotEmpty() &&
                                sheet.className.trim() !in ParticipantUtils.collectNames((holder.value).state)) {
                            receiver.appendEvent(ImportedPending(sheet.className.trim(), System.currentTimeMillis()))
                        }
                        // Setting sending and clearing any old notice happens before the launch,
                        // so the guard above sees the request as in flight.
                        holder.value = (holder.value).copy(importSheet = sheet.copy(sending = true, notice = null))
                        // The coroutine runs in viewModelScope, so it is cancelled together with
                        // the view model.
                        receiver.viewModelScope.launch { receiver.generateImport(input) }
                    }
                }
            }
            4 -> receiver.openFill()
            5 -> receiver.closeFill()
            6 -> receiver.updateHomeCard(DispatchFunction(10))
            7 -> receiver.updateSession(StateReducer(8))
            8 -> {
                // sendFill
                val holder = receiver.uiState
                val sheet = (holder.value).fillSheet
                if (sheet != null && !sheet.sending) {
                    val kinds = sheet.kinds
                    // An empty kinds list stores a notice on the sheet and sends nothing.
                    if (kinds.isEmpty()) {
                        holder.value = (holder.value).copy(fillSheet = sheet.copy(notice = "Pick at least one thing to fill in."))
                    } else {
                        val target =
                                BackfillRequest(
                                        path = sheet.path,
                                        ref = sheet.ref,
                                        kinds = if (sheet.hasAllKinds()) null else kinds,
                                )
                        holder.value = (holder.value).copy(fillSheet = sheet.copy(sending = true, notice = null))
                        receiver.viewModelScope.launch { receiver.backfill(target) }
                    }
                }
            }
            9 -> receiver.closeWriteSheet()
            10 -> {
                // confirmWriteSheet
                val holder = receiver.uiState
                val ws = (holder.value).writeSheet
                // The writing flag guards against saving the same write sheet twice; error is
                // cleared before the save starts.
                if (ws != null && !ws.writing) {
                    holder.value = (holder.value).copy(writeSheet = ws.copy(writing = true, error = null))
                    receiver.viewModelScope.launch { receiver.resultSaver(ws) }
                }
            }
            11 -> receiver.openRoster()
            12 -> receiver.closeRoster()
            13 -> {
                // addLearner
                val holder = receiver.uiState
                val current = holder.value
                // When no roster is open, an empty RosterUi is created so the new learner draft
                // has somewhere to live.
                val roster = current.roster ?: RosterUi(null, null)
                // The new draft's words come from buildPlanItems at the moment the add action
                // runs.
                val items = receiver.buildPlanItems()
                holder.value = current.copy(roster = roster.copy(sheet = LearnerDraft(words = items)))
            }
            14 -> receiver.closeLearnerSheet()
            15 -> {
                // saveLearner
                val holder = receiver.uiState
                val sheet = (holder.value).roster?.sheet
                if (sheet != null) {
                    val existing = (holder.value).state.students
                    val raw = sheet.name.trim()
                    val name = raw.trim()
                    val id = sheet.id
                    // Checks run in order: empty, then longer than 60 UTF-16 units, then a
                    // case-insensitive match against another learner's trimmed name. Learners with
                    // the same id are excluded, so renaming "Ana" to "ana" is allowed. A different
                    // learner named " ANA " makes "ana" a NameDuplicate.
                    val error: NameError? =
                            if (name.isEmpty()) MissingNameError.instance
                            else if (name.length > 60) NameTooLongError()
                            else if (existing.any { it.id != id && it.name.trim().equals(name, ignoreCase = true) }) NameDuplicate
                            else null
                    if (error != null) {
                        // On a validation error the sheet stays open and only the error is passed
                        // to updateCompletion.
                        receiver.updateCompletion(LearnerErrorUpdate(error, 0))
                    } else {
                        val now = System.currentTimeMillis()
                        // Class names are trimmed, blanks are dropped and exact duplicates are
                        // removed, keeping first-seen order. For example, [" Math", "math", "",
                        // "Math "] becomes ["Math", "math"].
                        val cleaned = sheet.classes.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
                        if (id != null) {
                            val target = existing.firstOrNull { it.id == id }
                            // If the edited learner no longer exists in state,
                            // StateUpdateLambda(13) is sent instead of any event, and the sheet is
                            // not closed here.
                            if (target == null) {
                                receiver.updateCompletion(StateUpdateLambda(13))
                            } else {
                                // Each event is appended only if its field actually changed.
                                // Classes are compared as sets, so reordering alone emits nothing.
                                // Both events share the same timestamp.
                                if (target.name.trim() != raw) receiver.appendEvent(StudentRename(now, id, raw))
                                if (target.classNames.toSet() != cleaned.toSet()) receiver.appendEvent(LearnerNameChanged(now, id, cleaned))
                                receiver.closeLearnerSheet()
                            }
                        } else {
                            // New learners are built by LearnerFactory from the raw trimmed name,
                            // the cleaned classes, the timestamp and the existing list.
                            val newStudent = LearnerFactory.create(raw, cleaned, now, existing)
                            receiver.appendEvent(StudentAdd(newStudent, now))
                            receiver.closeLearnerSheet()
                        }
                    }
                }
            }
            16 -> receiver.cancelDeleteLearner()
            17 -> {
                // confirmDeleteLearner
                val holder = receiver.uiState
                val learner = (holder.value).roster?.confirmDelete
                if (learner != null) {
                    // An open roster is replaced by an empty RosterUi, which drops the pending
                    // confirmation. The UI is reset before the StudentDelete event is appended.
                    holder.value = (holder.value).copy(roster = if ((holder.value).roster != null) RosterUi(null, null) else null)
                    receiver.appendEvent(StudentDelete(learner.id, System.currentTimeMillis()))
                }
            }
            18 -> {
                // nextQuestion
                val holder = receiver.uiState
                val current = holder.value
                val quiz = current.quiz
                holder.value = current.copy(
                        quiz = if (quiz != null) {
                            // The quiz advances only when hasTarget is non-null and isReady is
                            // true; otherwise the same quiz object is kept, and a null quiz stays
                            // null.
                            if (quiz.hasTarget != null && quiz.isReady) quiz.toReady() else quiz
                        } else null
                )
            }
            19 -> {
                // openChapterEdit
                val holder = receiver.uiState
                val current = holder.value
                val chapter = current.chapter
                if (chapter != null) {
                    val name = chapter.name()
                    val subtitle = chapter.subtitle()
                    val state = current.state
                    // The LinkedHashSet keeps first-seen order and removes exact duplicates: class
                    // names from state come first, then the subject names from DeckNameValidator.
                    // The comparison is case-sensitive, so "Math" and "math" both appear.
                    val knownSubjects = LinkedHashSet<String>()
                    for (schoolClass in state.classes) {
                        val trimmed = schoolClass.name.trim()
                        if (trimmed.isNotEmpty()) knownSubjects.add(trimmed)
                    }
                    for (ref in DeckNameValidator.subjectNames(state)) {
                        val trimmed = ref.className.trim()
                        if (trimmed.isNotEmpty()) knownSubjects.add(trimmed)
                    }
                    val subjects = knownSubjects.toList()
                    val chapterName = chapter.name()
                    val folders = DeckNameValidator.folderChoices(chapter.toKey(), state, chapterName)
                    val currentSubject = chapter.className
                    // The editor starts with the fields taken from the chapter, the merged subject
                    // list and the folder choices.
                    holder.value = current.copy(
                            chapterEdit = ChapterEditUi(chapter, name, currentSubject, subtitle, subjects, folders, null, false, null)
                    )
                }
            }
            20 -> receiver.closeChapterEdit()
            21 -> {
                // saveChapterEdit
                val holder = receiver.uiState
                val edit = (holder.value).chapterEdit
                if (edit != null) {
                    // Fields are validated in a fixed order: chapter name, class, then subject.
                    // Only the first error is reported, tagged 1, 2 or 3 to mark which field
                    // failed.
                    val nameError = DeckNameValidator.validateName(edit.name, "chapter")
                    if (nameError != null) receiver.updateSpeechState(NameErrorUpdate(nameError, 1))
                    else {
                        val classError = DeckNameValidator.validateName(edit.className, "class")
                        if (classError != null) receiver.updateSpeechState(NameErrorUpdate(classError, 2))
                        else {
                            val subject = edit.subject
                            // A blank subject is not validated. An unchanged edit sends
                            // StateUpdateLambda(29) and does nothing else.
                            val subjectError = if (!subject.isBlank()) DeckNameValidator.validateName(subject, "subject") else null
                            if (subjectError != null) receiver.updateSpeechState(NameErrorUpdate(subjectError, 3))
                            else if (!edit.hasChanges()) receiver.updateSpeechState(StateUpdateLambda(29))
                            else {
                                val dest = edit.toKey()
                                // Branches are compared by trimmed class name, ignoring case.
                                // Moving from "Math" to " math " counts as the same branch and
                                // keeps the expanded set; any other class clears it.
                                val sameBranch = dest.className.trim().equals(edit.chapter.toKey().className.trim(), ignoreCase = true)
                                // The chapter view and editor are cleared before MoveChapter is
                                // appended, going from the chapter's old key to the edited key.
                                holder.value = (holder.value).copy(
                                        expanded = if (!sameBranch) emptySet() else (holder.value).expanded,
                                        chapter = null,
                                        chapterEdit = null,
                                )
                                val source = edit.chapter.toKey()
                                receiver.appendEvent(MoveChapter(source, dest, System.currentTimeMillis()))
                            }
                        }
                    }
                }
            }
            22 -> receiver.updateSpeechState(StateReducer(1))
            23 -> receiver.updateSpeechState(StateReducer(18))
            24 -> {
                // confirmDeleteChapter
                val holder = receiver.uiState
                val edit = (holder.value).chapterEdit
                if (edit != null) {
                    // The chapter view and editor are cleared first; the delete event uses the key
                    // of the chapter as it was opened, not the edited fields.
                    holder.value = (holder.value).copy(chapter = null, chapterEdit = null)
                    val ref = edit.chapter.toKey()
                    receiver.appendEvent(DeleteChapter(ref, System.currentTimeMillis()))
                }
            }
            25 -> {
                // skipQuestion
                val holder = receiver.uiState
                val current = holder.value
                var next = current.quiz
                if (next != null) {
                    // Without a target the quiz is left unchanged. A ready quiz advances as in
                    // nextQuestion.
                    if (next.hasTarget != null) {
                        if (next.isReady) {
                            if (next.hasTarget != null && next.isReady) next = next.toReady()
                        } else {
                            // A skip before the quiz is ready counts as one extra attempt before
                            // advancing. For example, attempts 2 becomes 3, and then toReady is
                            // applied.
                            next = next.copy(attempts = next.attempts + 1).toReady()
                        }
                    }
                }
                // State is written back even when the quiz is null or unchanged.
                holder.value = current.copy(quiz = next)
            }
            26 -> receiver.closeBranchEdit()
            27 -> {
                // saveBranchEdit
                val holder = receiver.uiState
                val target = (holder.value).branchEdit
                if (target != null) {
                    val kindLabel = target.kind()
                    val nameError = DeckNameValidator.validateName(target.name, kindLabel)
                    // A name error is reported with tag 0. A trimmed name equal to the trimmed
                    // last prefix element means no rename and sends StateUpdateLambda(17). This
                    // check needs a non-empty prefix.
                    if (nameError != null) receiver.updateAccountSummary(NameErrorUpdate(nameError, 0))
                    else if (target.name.trim() == target.prefix.last().trim()) receiver.updateAccountSummary(StateUpdateLambda(17))
                    else {
                        // The branch editor is closed before RenameBranch is appended with the
                        // trimmed new name and the unchanged prefix.
                        holder.value = (holder.value).copy(branchEdit = null)
                        val newName = target.name.trim()
                        receiver.appendEvent(RenameBranch(System.currentTimeMillis(), newName, target.prefix))
                    }
                }
            }
            28 -> receiver.updateAccountSummary(StateReducer(13))
            29 -> receiver.updateAccountSummary(StateReducer(19))
            else -> receiver.updateHomeCard(DispatchFunction(6))
        }
    }
}
