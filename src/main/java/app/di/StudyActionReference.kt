/*
 * Runs about thirty no-argument StudyViewModel actions through one function-reference class, where
 * kind picks both the method name it reports and the code that invoke runs. Many kinds forward
 * straight to a view-model method, some with a fixed updater argument; the rest edit uiState
 * directly. Branches that change stored data share one order: read the current edit from uiState
 * and return if it is missing, write the new UI state, then append an event stamped with the
 * current time in milliseconds. Every branch casts receiver to StudyViewModel, so the receiver
 * must be one.
 */
package app.di

import androidx.lifecycle.viewModelScope
import app.actions.AddCard
import app.actions.DeleteBranch
import app.actions.DeleteCard
import app.actions.DeleteName
import app.actions.Rename
import app.actions.UpdateCard
import app.callbacks.ClickAction
import online.syvivik.ui.ActionDispatcher as AdvancedSettingsMenu
import online.syvivik.ui.DeckNameValidator
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.ui.CardEditUi
import app.ui.StateReducer
import app.ui.ErrorUpdater
import app.ui.RoundTimerLoop
import app.ui.StateUpdateLambda
import app.ui.StudyViewModel
import app.ui2.TreePathUtils
import app.validation.CardText
import app.validation.EmptyAnswerError
import app.validation.EmptyQuestionError
import app.validation.TooLongError
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to a no-argument StudyViewModel action, selected by kind.
class StudyActionReference(
    @JvmField val kind: Int,
    receiver: Any?
) : FunctionReferenceImpl(
    0,
    receiver,
    StudyViewModel::class.java,
    referencedName(kind),
    referencedName(kind) + "()V",
    0
), () -> Any? {

    /**
     * Kinds 0 to 28 have their own branches; 29 and every higher kind fall to the final else.
     */
    override fun invoke() {
        when (kind) {
            0 -> { // confirmDeleteBranch
                val viewModel = receiver as StudyViewModel
                val uiState = viewModel.uiState
                val value = uiState.value
                // With no branch under edit, nothing happens; the edit supplies the prefix for
                // DeleteBranch.
                val tree = value.branchEdit ?: return
                val pick = TreePathUtils.findByPath(value.tree, value.browsePath)
                // A lookup that yields at most one node steps the path up one level.
                val newPath = if (pick.size <= 1) {
                    // At the root the path is already empty and stays empty.
                    value.browsePath.dropLast(1)
                } else {
                    value.browsePath
                }
                // The path change and the closed edit are written before the DeleteBranch event is
                // appended.
                uiState.value = value.copy(
                    browsePath = newPath,
                    branchEdit = null
                )
                val now = System.currentTimeMillis()
                viewModel.appendEvent(DeleteBranch(tree.prefix, now))
            }
            1 -> { // openCardAdd
                val uiState = (receiver as StudyViewModel).uiState
                // Without a selected chapter no editor opens; the new editor is built from that
                // chapter's link.
                val leaf = uiState.value.chapter ?: return
                val value = uiState.value
                uiState.value = value.copy(
                    cardEdit = CardEditUi(leaf.toLink())
                )
            }
            2 -> (receiver as StudyViewModel).closeCardEdit()
            3 -> (receiver as StudyViewModel).endQuiz()
            4 -> { // saveCard
                val viewModel = receiver as StudyViewModel
                val uiState = viewModel.uiState
                val edit = uiState.value.cardEdit ?: return
                val question = edit.question
                val answer = edit.answer
                // Checks run on trimmed text, so input made only of spaces counts as empty.
                val v = question.trim()
                val s01 = answer.trim()
                // Order decides which error is shown: if both fields are empty, only
                // EmptyQuestionError is reported. A 4,001-character question padded with spaces
                // passes once its trimmed length is 4,000 or less.
                val verr = when {
                    v.isEmpty() -> EmptyQuestionError
                    s01.isEmpty() -> EmptyAnswerError
                    v.length > 4000 -> TooLongError("question")
                    s01.length > 4000 -> TooLongError("answer")
                    else -> null
                }
                // On a validation error nothing is saved and the editor stays open with its text.
                if (verr != null) { viewModel.updateStudyPlan(AdvancedSettingsMenu(5, verr)); return }

                val now = System.currentTimeMillis()

                // A null id means a new card; otherwise the existing card with that id is updated.
                if (edit.id == null) {
                    // Near-duplicate guard: warn before adding a card whose question shares most of
                    // its longer words with a card on the same chapter.
                    if (edit.duplicate == null) {
                        val ref = edit.ref
                        // Only cards that have an id and whose chapter reference matches this
                        // edit's ref are compared, and the first card over the threshold is the
                        // one reported.
                        val existing = uiState.value.state.cards
                            .firstOrNull { card ->
                                if (card.id != null &&
                                    StudyLookups.refsMatch(ChapterRef(card.firstPath, card.middlePath, card.lastPath), ref)
                                ) {
                                    // Only words longer than three characters count, and the set
                                    // keeps each word once.
                                    val questionWords = CardText.normalize(question).split(" ")
                                        .filter { it.length > 3 }
                                        .toSet()
                                    val cardWords = CardText.normalize(card.question).split(" ")
                                        .filter { it.length > 3 }
                                        .toSet()
                                    // Shared words are divided by the larger word set. With 4
                                    // question words, 5 card words and 3 shared, overlap is 3/5 =
                                    // 0.6, above 0.55, so a warning is raised; with 2 shared it is
                                    // 0.4 and the card is added. If either set is empty, overlap
                                    // is 0.
                                    val overlap = if (questionWords.isNotEmpty() && cardWords.isNotEmpty()) {
                                        questionWords.count { it in cardWords }.toDouble() /
                                            maxOf(questionWords.size, cardWords.size)
                                    } else {
                                        0.0
                                    }
                                    overlap > 0.55
                                } else {
                                    false
                                }
                            }
                        if (existing != null) {
                            // The warning carries the matched card, and the save stops. Once
                            // duplicate is set on the edit, this whole check is skipped and the
                            // card is added.
                            viewModel.updateStudyPlan(AdvancedSettingsMenu(6, existing))
                            return
                        }
                    }
                    // The editor stays open with empty fields, ready for the next card, and its
                    // added counter goes up by one.
                    uiState.value = uiState.value.copy(
                        cardEdit = edit.copy(
                            question = "",
                            answer = "",
                            duplicate = null,
                            added = edit.added + 1,
                            notice = null
                        )
                    )
                    // Millisecond timestamps can collide when two cards are added in the same tick;
                    // a counter suffix keeps the id unique.
                    val taken = uiState.value.state.cards.map { it.id }.toSet()
                    // If "1000" is taken and "1000-1" is taken too, the loop settles on "1000-2".
                    // The taken set comes from state.cards, which the copy above leaves as it was.
                    var newId = now.toString()
                    var bump = 1
                    while (newId in taken) {
                        newId = "$now-${bump++}"
                    }
                    // The question and answer locals hold the untrimmed text, so they are trimmed
                    // again before being stored.
                    viewModel.appendEvent(AddCard(newId, edit.ref, question.trim(), answer.trim(), now))
                } else {
                    // An edited card closes the editor, unlike a new card, where it stays open.
                    uiState.value = uiState.value.copy(
                        cardEdit = null
                    )
                    viewModel.appendEvent(UpdateCard(edit.id, question.trim(), answer.trim(), now))
                }
            }
            5 -> (receiver as StudyViewModel).updateStudyPlan(StateReducer(5))
            6 -> (receiver as StudyViewModel).updateStudyPlan(StateReducer(6))
            7 -> { // confirmDeleteCard
                val viewModel = receiver as StudyViewModel
                val uiState = viewModel.uiState
                val edit = uiState.value.cardEdit ?: return
                // Deleting needs both an open editor and a saved card; a card without an id does
                // nothing here.
                val id = edit.id ?: return
                uiState.value = uiState.value.copy(
                    cardEdit = null
                )
                viewModel.appendEvent(DeleteCard(id, System.currentTimeMillis()))
            }
            8 -> (receiver as StudyViewModel).closeClassEdit()
            9 -> { // saveClassEdit
                val viewModel = receiver as StudyViewModel
                val uiState = viewModel.uiState
                val edit = uiState.value.classEdit ?: return
                val name = edit.name
                // A non-null result is reported as an error and the edit stays open.
                val nameErr = DeckNameValidator.validateName(name, "class")
                if (nameErr != null) {
                    viewModel.updateLectureSettings(ErrorUpdater(nameErr, 4))
                    return
                }
                val oldName = edit.preview.name
                // Names that differ only in outer spaces count as unchanged.
                if (name.trim() == oldName.trim()) {
                    // Nothing to change — close, don't write a no-op entry into the log.
                    viewModel.updateLectureSettings(StateReducer(7))
                    return
                }
                // The browse path and selected chapter are cleared because they may point at the
                // old name.
                uiState.value = uiState.value.copy(
                    browsePath = emptyList(),
                    chapter = null,
                    classEdit = null
                )
                // The old name is logged as stored, without trimming, and the new name is logged
                // trimmed.
                viewModel.appendEvent(
                    Rename(
                        System.currentTimeMillis(),
                        oldName,
                        name.trim()
                    )
                )
            }
            10 -> (receiver as StudyViewModel).updateLectureSettings(StateUpdateLambda(27))
            11 -> (receiver as StudyViewModel).updateLectureSettings(StateReducer(12))
            12 -> { // confirmDeleteClass
                val viewModel = receiver as StudyViewModel
                val uiState = viewModel.uiState
                val edit = uiState.value.classEdit ?: return
                // As with a rename, navigation is reset before the class's name is logged as
                // deleted.
                uiState.value = uiState.value.copy(
                    browsePath = emptyList(),
                    chapter = null,
                    classEdit = null
                )
                viewModel.appendEvent(DeleteName(edit.preview.name, System.currentTimeMillis()))
            }
            13 -> (receiver as StudyViewModel).updateDeckDraft(StateReducer(17))
            14 -> (receiver as StudyViewModel).updateDeckDraft(StateReducer(2))
            15 -> (receiver as StudyViewModel).updateDeckDraft(StateUpdateLambda(25))
            16 -> (receiver as StudyViewModel).endPractice()
            17 -> (receiver as StudyViewModel).openVocab()
            18 -> (receiver as StudyViewModel).updateMedia(StateReducer(10))
            19 -> (receiver as StudyViewModel).updateMedia(StateReducer(15))
            20 -> (receiver as StudyViewModel).updateMedia(StateUpdateLambda(15))
            21 -> (receiver as StudyViewModel).endVocab()
            22 -> (receiver as StudyViewModel).openArcade()
            23 -> (receiver as StudyViewModel).closeArcade()
            24 -> { // nextRoundQuestion
                val viewModel = receiver as StudyViewModel
                val uiState = viewModel.uiState
                val value = uiState.value
                val r = value.round ?: return
                // The round moves on only if it is still running and an answer has been picked;
                // otherwise it is kept as it is, though the timer below is still reset.
                val advanced = if (!r.done && r.hasPicked) {
                    val i = r.index + 1
                    // Past the last question the round is marked done. With 5 questions at index
                    // 4, i becomes 5, which is at least 5, so done is set.
                    if (i >= r.questions.size) {
                        r.copy(picked = null, done = true)
                    } else r.copy(index = i, picked = null)
                } else r
                // roundTimer is reset from the game's timer every time, even when the index did
                // not move.
                uiState.value = value.copy(
                    round = advanced,
                    secondsLeft = advanced.game.maxScore.toDouble()
                )
                if (!advanced.done) {
                    // The previous job is cancelled before a new timer loop starts, so at most one
                    // RoundTimerLoop launched here runs at a time.
                    viewModel.pendingJob?.cancel()
                    viewModel.pendingJob = viewModel.viewModelScope.launch(block = RoundTimerLoop(viewModel, null))
                } else {
                    // A finished round only cancels the timer; pendingJob keeps the reference to
                    // the cancelled job.
                    viewModel.pendingJob?.cancel()
                }
            }
            25 -> (receiver as StudyViewModel).home()
            26 -> (receiver as StudyViewModel).endRound()
            27 -> { // closeTiles
                val uiState = (receiver as StudyViewModel).uiState
                val value = uiState.value
                val g = uiState.value.memory
                uiState.value = value.copy(
                    memory = if (g != null) {
                        // Face-up tiles are cleared only when exactly two are showing; one or none
                        // are left as they are, and a null memory stays null.
                        if (g.faceUp.size == 2) g.copy(faceUp = emptyList()) else g
                    } else {
                        null
                    }
                )
            }
            28 -> (receiver as StudyViewModel).endMemory()
            else -> (receiver as StudyViewModel).updateData(StateUpdateLambda(12))
        }
    }

    companion object {
        // Name of the referenced StudyViewModel method for each kind.
        private fun referencedName(kind: Int): String = when (kind) {
            1 -> "openCardAdd"
            2 -> "closeCardEdit"
            3 -> "endQuiz"
            4 -> "saveCard"
            5 -> "askDeleteCard"
            6 -> "cancelDeleteCard"
            7 -> "confirmDeleteCard"
            8 -> "closeClassEdit"
            9 -> "saveClassEdit"
            10 -> "askDeleteClass"
            11 -> "cancelDeleteClass"
            12 -> "confirmDeleteClass"
            13 -> "revealReference"
            14 -> "nextPracticeStep"
            15 -> "skipPracticeStep"
            16 -> "endPractice"
            17 -> "openVocab"
            18 -> "flipVocab"
            19 -> "nextWord"
            20 -> "previousWord"
            21 -> "endVocab"
            22 -> "openArcade"
            23 -> "closeArcade"
            24 -> "nextRoundQuestion"
            25 -> "home"
            26 -> "endRound"
            27 -> "closeTiles"
            28 -> "endMemory"
            29 -> "undoLetter"
            else -> "confirmDeleteBranch"
        }
    }
}
