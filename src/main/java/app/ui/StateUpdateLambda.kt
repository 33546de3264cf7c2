/*
 * Maps each kind to one state step on p1, which is cast to the type that kind expects. Kinds 0 to
 * 7 mark a semantics node as a heading, and 8 and 9 return a list entry's key. The rest return the
 * next value of a recording document, spelling round, quiz run, flashcard viewer, pairing,
 * assistant, learner or editor state. Guarded steps return their input unchanged when the guard
 * fails, and the steps that scatter letters or pick a face use Random.Default.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import vocab.VocabViewer as FlashcardState
import app.data.ListEntry
import app.quiz.QuizRun
import app.speech.SpeechSignals
import app.games.PlacedLetter as LetterTile
import app.games.ScrambleRound as SpellingGame
import app.words.scatterLetters
import kotlin.random.Random

internal class StateUpdateLambda(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            1 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            2 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            3 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            4 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            5 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            6 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            7 -> { val it = p1 as SemanticsPropertyReceiver
        it.heading()
        return Unit }

            8 -> { val it = p1 as ListEntry
        return it.key() }

            9 -> { val it = p1 as ListEntry
        return it.key() }

            10 -> { val it = p1 as Document
        // Stops recording completely: all three flags go off and any interim text is cleared,
        // while other fields are kept.
        it.copy(recording = false, paused = false, live = false, interim = "") }

            11 -> { val it = p1 as SpellingGame
        val random = Random.Default
            // The game only moves on once there is an answer. After the last word the round is
            // done, so index stays on the final word.
            if (it.hasAnswer) {
                // Example: with 3 terms and an answer on index 2, next is 3, so the round is
                // marked done. On index 0, the letters of term 1 are scattered afresh and placed
                // and correct are reset.
                val next = it.index + 1
                if (next >= it.terms.size) {
                    it.copy(done = true)
                } else {
                    it.copy(
                        index = next, letters = scatterLetters(it.terms[next].word, random),
                        placed = emptyList(), correct = null,
                    )
                }
            } else it }

            12 -> { val it = p1 as SpellingGame
        // Undo the last placed letter: free its tile and drop it from the placed ids.
        if (!it.hasAnswer) {
            val last = it.placed.lastOrNull()
            if (last != null) {
                // A tile is rebuilt from only its id and letter, so any other field takes its
                // constructor default. With nothing placed, or once answered, the round is
                // returned as is.
                val letters = it.letters.map { tile ->
                    if (tile.id == last) LetterTile(tile.id, tile.letter) else tile
                }
                return it.copy(letters = letters, placed = it.placed.dropLast(1))
            }
        }
        it }

            13 -> { val it = p1 as LearnerUi
        it.copy(notice = "That learner is no longer here.") }

            14 -> { val it = p1 as AssistantUi
        it.copy(proposal = null) }

            15 -> { val it = p1 as FlashcardState
        // Steps back one card. At index 0 the viewer is returned unchanged, and a card that moved
        // gets its face from chooseFace.
        if (it.index > 0) it.copy(index = it.index - 1).chooseFace(Random.Default) else it }

            16 -> { val it = p1 as AssistantUi
        it.copy(thinking = false, pending = null) }

            17 -> { val it = p1 as BranchEditUi
        it.copy(error = "That is where it already is.") }

            18 -> { val it = p1 as Document
        it.copy(notice = "There isn't enough here yet to make a chapter from. Keep going, or type a bit more.") }

            19 -> { val it = p1 as Document
        // The current language joins spokenLangs once, so [en, fr] with en stays [en, fr]. Elapsed
        // time, signals, verdict and the permission flag all restart.
        val lang = it.lang
            it.copy(
                recording = true, paused = false, live = false,
                spokenLangs = (it.spokenLangs + lang).distinct(),
                elapsedMs = 0L,
                signals = SpeechSignals(lang = lang),
                verdict = null, permissionDenied = false,
            ) }

            20 -> { val it = p1 as SpellingGame
        // Marks the round wrong only before an answer exists; after that the round is returned
        // untouched.
        if (it.hasAnswer) it else it.copy(correct = false) }

            21 -> { val it = p1 as Document
        it.copy(permissionDenied = true, notice = "Cardwise needs the microphone to write down what you say. You can also type or paste the lesson below.") }

            22 -> { val it = p1 as PairUi
        it.copy(error = "That isn't a Cardwise code. Scan the QR on the computer, or paste the link under it.", pasteOpen = true) }

            23 -> { val it = p1 as PairUi
        it.copy(sending = true, error = null) }

            24 -> { val it = p1 as PairUi
        // Ends a send by storing resolvedTarget() as the result and clearing the pasted text.
        it.copy(sending = false, error = null, result = it.resolvedTarget(), pasted = "") }

            25 -> { val it = p1 as QuizRun
        // A question is skipped only while the run is unfinished, has a current question and that
        // question is unanswered. It is then answered Skipped as incorrect and advanced.
        if (!it.state.isFinished() && it.current() != null && !it.isAnswered()) {
            it.answer("Skipped", false).advance()
        } else it }

            26 -> { val it = p1 as PairUi
        it.copy(sending = false, error = null, result = null, pasted = "") }

            27 -> { val it = p1 as ClassEditUi
        it.copy(confirmDelete = true) }

            28 -> { val it = p1 as PairUi
        // Flips the paste field open or shut and clears any error.
        it.copy(error = null, pasteOpen = !it.pasteOpen) }

            else -> { val it = p1 as DeckEditUi
        it.copy(error = "That is where it already is.") }

        }
    }
}
