package app.navigation

import app.actions.SaveResult
import app.exam.ExamGrader
import app.query.Submitting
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
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Runs one action chosen by switchId on receiver. Each case casts receiver to the type it needs,
 * so a receiver of the wrong type throws ClassCastException when invoked.
 */
class ActionInvoker(
    val switchId: Int,
    private val receiver: Any,
    ) : () -> Unit {

    override fun invoke() {
        when (switchId) {
            // Cases 0 and 1 run the same step: recompute whether any back callback is enabled.
            0 -> {
                (receiver as BackPressedDispatcher).updateEnabledCallbacks()
            }
            1 -> {
                (receiver as BackPressedDispatcher).updateEnabledCallbacks()
            }
            2 -> {
                val manager = receiver as d0.g_2
                val activeNode = manager.c.get() as d0.r_2?
                val inactive = d0.q_2.Inactive
                val targetNodes = manager.d
                val eventNodes = manager.e
                // With no active node, every node still in eventNodes is set Inactive.
                if (activeNode == null) {
                    // walk every occupied slot of the set
                    val elements = eventNodes.b
                    val metadata = eventNodes.a
                    // Each metadata Long packs 8 one-byte slot entries, and the loop stops at
                    // index size - 2.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Skips a whole group of 8 slots when the mask test finds none
                            // occupied.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Gives 8 for every group before lastIndex and 7 for the group at
                                // lastIndex. For i < lastIndex the difference is negative, its
                                // inverse is non-negative and shifts to 0. For i == lastIndex the
                                // inverse is -1 and shifts to 1.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A slot byte below 128 is treated as occupied. Its element is
                                    // at i * 8 + j, so group 2, slot 3 is element 19.
                                    if ((slot and 0xffL) < 128L) {
                                        (elements[(i shl 3) + j] as d0.e_2).I(inactive)
                                    }
                                    slot = slot shr 8
                                }
                                // Only the last group gives fewer than 8, so this ends the walk
                                // there.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                } else if (activeNode.s) {
                    if (targetNodes.c(activeNode)) {
                        activeNode.G0()
                    }
                    // Read once so every event node reached by the walk gets the same state.
                    val activeState = activeNode.F0()
                    if (!activeNode.f.s) {
                        u0.a_2.b("visitAncestors called on an unattached node")
                    }
                    // notify event nodes on the path to the root, counting focus targets passed
                    var node: Y.o_2? = activeNode.f
                    var layoutNode: x0.F_2? = x0.f_2.v(activeNode)
                    var targetCount = 0
                    while (layoutNode != null) {
                        // The inner chain is scanned only when the layout node's mask has a 0x1400
                        // bit.
                        if ((layoutNode.I.e.i and 0x1400) != 0) {
                            while (node != null) {
                                val kindSet = node.h_2
                                if ((kindSet and 0x1400) != 0) {
                                    if ((kindSet and 0x400) != 0) {
                                        targetCount++
                                    }
                                    if (node is d0.e_2 && eventNodes.c(node)) {
                                        // Nodes met before a second counted target get the active
                                        // node's own state. Nodes met after it get ActiveParent.
                                        if (targetCount <= 1) {
                                            node.I(activeState)
                                        } else {
                                            node.I(d0.q_2.ActiveParent)
                                        }
                                        // Nodes reached here are handled by the walk. The sweep
                                        // below sets Inactive on each node still in eventNodes.
                                        eventNodes.l(node)
                                    }
                                }
                                node = node.j
                            }
                        }
                        layoutNode = layoutNode.u()
                        // Continues the walk from the head of the next layout node's chain.
                        node = layoutNode?.I?.d
                    }
                    // walk every occupied slot of the set
                    val elements = eventNodes.b
                    val metadata = eventNodes.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        (elements[(i shl 3) + j] as d0.e_2).I(inactive)
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                manager.b.invoke()
                targetNodes.b()
                eventNodes.b()
                // Reset only after the callback and both set calls have run.
                manager.f = false
            }
            3 -> {
                val g = receiver as d0.k_2
                if (g.l == null || g.f.F0() == d0.q_2.Inactive) {
                    g.c.invoke()
                }
            }
            4 -> {
                val qVm = receiver as QueryViewModel
                val dataSnapshot = qVm.mutableUiState.value
                if (dataSnapshot.canSubmit() && qVm.requestStatus.value.isIdle()) {
                    // Set before launching so a second invoke sees a non-idle status and launches
                    // no second job. The job gets the snapshot read at click time.
                    qVm.requestStatus.value = Submitting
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
                vm.updateStudySession(StateReducer(3))
                vm.viewModelScope.launch(block = RetryPairOptionsJob(vm))
            }
            8 -> {
                val viewModel = receiver as StudyViewModel
                val pairing = viewModel.mutableUiState.value.pairing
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
                    // Stays on the last card instead of passing it. With 5 cards, index 4 stays 4.
                    // A move also hides the answer again.
                    if (it.index < it.cards.size - 1) it.copy(index = it.index + 1, revealed = false) else it
                }
                flow.value = content.copy(session = s)
            }
            11 -> {
                val vm = receiver as StudyViewModel
                val pairing = vm.mutableUiState.value.pairing
                if (pairing != null && pairing.canSend()) {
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
                // The state update and the job run only when isInvalid() returns true.
                if (pair != null && pair.isInvalid()) {
                    vm.updateAccessState(StateReducer(0))
                    vm.viewModelScope.launch(block = SendFeedbackJob(pair, vm))
                }
            }
            17 -> {
                val vm = receiver as StudyViewModel
                val flow = vm.mutableUiState
                val content = flow.value
                flow.value = content.copy(session = content.session?.let {
                    // Stays on the first card. Index 0 is left as is.
                    if (it.index > 0) it.copy(index = it.index - 1, revealed = false) else it
                })
            }
            18 -> {
                val vm = receiver as StudyViewModel
                val flow = vm.mutableUiState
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
                if (action != null) {
                    // The review session is updated before the pending action's value is
                    // submitted.
                    vm.updateReviewSession(StateUpdateLambda(14))
                    vm.submitSelection(action.value)
                }
            }
            22 -> {
                val vm = receiver as StudyViewModel
                vm.updateReviewSession(StateReducer(14))
            }
            23 -> {
                val vm = receiver as StudyViewModel
                val empty = emptyList<Nothing>()
                vm.mutableUiState.value = vm.mutableUiState.value.copy(
                    searchState = SearchState("", SearchResults("", empty, empty, empty, empty)))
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
                // Does nothing without settings, a learner id or chapter progress.
                val settings = current.settings ?: return
                val ownerId = settings.learnerId ?: return
                val progress = current.chapterProgress ?: return
                val chapterTitle = progress.chapter()
                val indices = StudyViewModel.parseMarks(settings.markEntries)
                // Entries with a null index are dropped. With duplicate titles, toMap keeps the
                // last one.
                val correct = indices.mapNotNull { (title, idx) ->
                    if (idx != null) title to idx else null
                }
                val marks = correct.toMap()
                // Nothing is graded or saved when no entry has an index.
                if (marks.isEmpty()) return
                val result = ExamGrader.grade(settings.paper, marks)
                val name = settings.learners.find { it.id == ownerId }
                    ?.name ?: "This learner"
                val partialMsg = if (result.isComplete())
                    "$name: ${result.correct}/${result.total} \u00b7 ${result.verdict.label}"
                else "$name: ${result.correct}/${result.total} so far \u2014 saved, still to finish"
                // The summary is written to the UI state before the save event is appended.
                flow.value = current.copy(
                    settings = settings.copy(
                        partialResult = partialMsg,
                    ))
                vm.appendEvent(
                    SaveResult(
                        chapterId = chapterTitle,
                        ownerId = ownerId,
                        indices = marks,
                        recordedAtMs = System.currentTimeMillis(),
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
                val vm = receiver as StudyViewModel
                vm.closeImport()
            }
        }
    }
}
