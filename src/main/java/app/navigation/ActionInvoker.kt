/*
 * Turns a fixed switch id and a captured receiver into a no-argument callback, so one class can
 * stand in for many UI actions. invoke picks a branch by switchId, casts receiver to the view
 * model that branch expects, and then calls one of its methods, rewrites its mutableUiState with a
 * copied value, or launches a job in its viewModelScope. Id 4 expects a QueryViewModel. Ids 5 to
 * 28 and every unlisted id expect a StudyViewModel, and a receiver of another type makes the cast
 * throw ClassCastException.
 */
package app.navigation

import app.actions.SaveResult
import app.exam.ExamGrader
import app.auth.AuthInProgress as Submitting
import app.search.SearchResults
import app.ui.AssistantUi
import app.ui.QueryViewModel
import app.ui.RetryPairOptionsJob
import app.ui.ScanAndSendJob
import app.ui.SearchState
import app.ui.SendFeedbackJob
import app.ui.SendPastedJob
import app.ui.StateReducer
import app.ui.StateUpdateLambda
import app.ui.StudyViewModel
import app.ui.SubmitQueryJob
import app.ui.learnerId
import app.ui.learners
import app.ui.markEntries
import app.ui.paper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * switchId is set at construction, so each instance always runs the same branch. receiver is held
 * untyped and is only checked when invoke runs.
 */
class ActionInvoker(
    val switchId: Int,
    private val receiver: Any,
    ) : () -> Unit {

    override fun invoke() {
        when (switchId) {
            4 -> {
                val qVm = receiver as QueryViewModel
                // The state is read once, and this same snapshot is both checked and handed to the
                // job, so later edits to the flow don't change what gets submitted.
                val dataSnapshot = qVm.mutableUiState.value
                if (dataSnapshot.canSubmit && qVm.mutableStatus.value.canSignIn()) {
                    // Status becomes Submitting synchronously, before the launched coroutine runs,
                    // and only when both the form and the status checks pass.
                    qVm.mutableStatus.value = Submitting
                    qVm.viewModelScope.launch(block = SubmitQueryJob(qVm, dataSnapshot))
                }
            }
            5 -> {
                val vm = receiver as StudyViewModel
                vm.refresh()
            }
            6 -> {
                val vm = receiver as StudyViewModel
                vm.closePair()
            }
            7 -> {
                val vm = receiver as StudyViewModel
                // The session is updated with StateReducer(3) before the retry job is launched, so
                // that update is already in place when the job starts.
                vm.updateStudySession(StateReducer(3))
                vm.viewModelScope.launch(block = RetryPairOptionsJob(vm))
            }
            8 -> {
                val viewModel = receiver as StudyViewModel
                val pairing = viewModel.mutableUiState.value.pair
                // Nothing is launched when there is no pair or canSend() is false.
                if (pairing != null && pairing.canSend()) {
                    viewModel.viewModelScope.launch(block = ScanAndSendJob(viewModel))
                }
            }
            9 -> {
                val vm = receiver as StudyViewModel
                vm.updateStudySession(StateUpdateLambda(28))
            }
            10 -> {
                val vm = receiver as StudyViewModel
                val flow = vm.mutableUiState
                val content = flow.value
                val s = content.session?.let {
                    // Moves forward one card and hides it again. On the last card the session
                    // stays unchanged, and a null session stays null. For example, with 5 cards
                    // index 3 becomes 4, and index 4 stays 4.
                    if (it.index < it.cards.size - 1) it.copy(index = it.index + 1, revealed = false) else it
                }
                flow.value = content.copy(session = s)
            }
            11 -> {
                val vm = receiver as StudyViewModel
                val pairing = vm.mutableUiState.value.pair
                if (pairing != null && pairing.canSend()) {
                    // The job receives the pairing read here, not a later value from the flow.
                    vm.viewModelScope.launch(block = SendPastedJob(vm, pairing))
                }
            }
            12 -> {
                val vm = receiver as StudyViewModel
                vm.updateStudySession(StateUpdateLambda(26))
            }
            13 -> {
                val vm = receiver as StudyViewModel
                vm.openFeedback()
            }
            14 -> {
                val vm = receiver as StudyViewModel
                vm.dismissFeedbackNudge()
            }
            15 -> {
                val vm = receiver as StudyViewModel
                vm.closeFeedback()
            }
            16 -> {
                val vm = receiver as StudyViewModel
                val pair = vm.mutableUiState.value.feedback
                // Sends only when feedback exists and isInvalid is true. The access state is
                // updated with StateReducer(0) before the send job starts.
                if (pair != null && pair.isInvalid) {
                    vm.updateAccessState(StateReducer(0))
                    vm.viewModelScope.launch(block = SendFeedbackJob(pair, vm))
                }
            }
            17 -> {
                val vm = receiver as StudyViewModel
                val flow = vm.mutableUiState
                val content = flow.value
                flow.value = content.copy(session = content.session?.let {
                    // This mirrors id 10 in reverse: it steps back one card unless it is at index
                    // 0. For example, index 2 becomes 1 and index 0 stays 0.
                    if (it.index > 0) it.copy(index = it.index - 1, revealed = false) else it
                })
            }
            18 -> {
                val vm = receiver as StudyViewModel
                val flow = vm.mutableUiState
                // Replaces any earlier assistant state with a fresh AssistantUi that has an empty
                // list and empty text.
                flow.value = flow.value.copy(assistant = AssistantUi(emptyList(), "", false, null, null))
            }
            19 -> {
                val vm = receiver as StudyViewModel
                vm.closeAssistant()
            }
            20 -> {
                val vm = receiver as StudyViewModel
                vm.sendAssistant()
            }
            21 -> {
                val vm = receiver as StudyViewModel
                val action = vm.mutableUiState.value.assistant?.pendingAction
                // Only with a pending action is the review session updated, and this happens
                // before the action's operation is submitted.
                if (action != null) {
                    vm.updateReviewSession(StateUpdateLambda(14))
                    vm.submitSelection(action.operation)
                }
            }
            22 -> {
                val vm = receiver as StudyViewModel
                vm.updateReviewSession(StateReducer(14))
            }
            23 -> {
                val vm = receiver as StudyViewModel
                val empty = emptyList<Nothing>()
                // Resets search to an empty query with empty results. emptyList<Nothing> fits
                // every list type the results need.
                vm.mutableUiState.value = vm.mutableUiState.value.copy(
                    search = SearchState("", SearchResults("", empty, empty, empty, empty)))
            }
            24 -> {
                val vm = receiver as StudyViewModel
                vm.closeSearch()
            }
            25 -> {
                val vm = receiver as StudyViewModel
                vm.endSession()
            }
            26 -> {
                val vm = receiver as StudyViewModel
                val flow = vm.mutableUiState
                val current = flow.value
                // Each ?: return ends the action with no state change when the exam, its
                // learnerId, or chapterProgress is missing.
                val settings = current.exam ?: return
                val ownerId = settings.learnerId ?: return
                val progress = current.chapterProgress ?: return
                val chapterTitle = progress.chapter()
                val indices = StudyViewModel.parseMarks(settings.markEntries)
                // Entries whose parsed index is null are dropped. For example, [(A, 2), (B, null)]
                // keeps only A to 2.
                val correct = indices.mapNotNull { (title, idx) ->
                    if (idx != null) title to idx else null
                }
                // For a repeated title, toMap keeps the last index. An empty map ends the action
                // before any grading or saving.
                val marks = correct.toMap()
                if (marks.isEmpty()) return
                val result = ExamGrader.grade(settings.paper, marks)
                // Uses "This learner" when no learner in the list has the owner's id.
                val name = settings.learners.find { it.id == ownerId }
                    ?.name ?: "This learner"
                // A fully scored paper shows total, maximum and grade label, for example "Ann:
                // 7/10 · B". Otherwise it shows a "so far" message with the running total.
                val partialMsg = if (result.allScored)
                    "$name: ${result.total}/${result.outOf} \u00b7 ${result.grade.label}"
                else "$name: ${result.total}/${result.outOf} so far \u2014 saved, still to finish"
                // Built from the snapshot read at the start, so only the exam notice changes
                // relative to that snapshot.
                flow.value = current.copy(
                    exam = settings.copy(
                        notice = partialMsg,
                    ))
                // The save event is appended after the notice is set. It uses the chapter title as
                // ref and the current wall-clock time in milliseconds.
                vm.appendEvent(
                    SaveResult(
                        ref = chapterTitle,
                        studentId = ownerId,
                        marks = marks,
                        timestamp = System.currentTimeMillis(),
                    )
                )
            }
            27 -> {
                val vm = receiver as StudyViewModel
                vm.closeExam()
            }
            28 -> {
                val vm = receiver as StudyViewModel
                vm.openImport()
            }
            else -> {
                // This branch covers every id not listed above, including ids below 4.
                val vm = receiver as StudyViewModel
                vm.closeImport()
            }
        }
    }
}
