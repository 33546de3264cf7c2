package app.ui

import app.games.ScrambleRound
import app.importer.ContentKind
import app.practice.PracticeState
import kotlin.random.Random
import vocab.VocabViewer

/**
 * State reducer chosen by kind, like [StateUpdateLambda]. Each kind casts its argument to the slice
 * it changes, so a reducer handed the wrong slice throws ClassCastException.
 */
internal class StateReducer(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        // Sending feedback: the form locks until the answer comes back.
        0 -> (p1 as FeedbackUi).copy(sending = true, message = null)

        // Deleting the chapter under edit is asked first, then confirmed or taken back.
        1 -> (p1 as ChapterEditUi).copy(confirmDelete = true)
        18 -> (p1 as ChapterEditUi).copy(confirmDelete = false)

        // Practice: the next question, and the reference answer shown.
        2 -> (p1 as PracticeState).next()
        17 -> (p1 as PracticeState).copy(revealed = true)

        // The kid's-screen options load again, with the last error cleared.
        3 -> (p1 as PairUi).copy(loading = true, loadError = null)

        // Deleting a card, a class or a subject or unit is asked first.
        5 -> (p1 as CardEditUi).copy(confirmDelete = true)
        6 -> (p1 as CardEditUi).copy(confirmDelete = false)
        12 -> (p1 as ClassEditUi).copy(confirmDelete = false)
        13 -> (p1 as BranchEditUi).copy(confirmDelete = true)
        19 -> (p1 as BranchEditUi).copy(confirmDelete = false)

        // A class saved under its own name: nothing to write, so the editor just closes.
        7 -> {
            p1 as ClassEditUi
            null
        }

        // Fill missing: all the chapter's gaps, or none when all were ticked.
        8 -> (p1 as FillSheet).let { it.copy(kinds = if (it.hasAllKinds()) emptySet() else it.gaps.kindSet()) }

        // Add content: every kind, or none when every kind was ticked; and the kind list shown or hidden.
        9 -> (p1 as ImportSheet).let { it.copy(kinds = if (it.hasAllKinds) emptySet() else ContentKind.KEYS) }
        16 -> (p1 as ImportSheet).let { it.copy(showKinds = !it.showKinds) }

        // Vocabulary cards: turn the card; the next word, with its face picked again.
        10 -> (p1 as VocabViewer).let { it.copy(revealed = !it.revealed) }
        15 -> (p1 as VocabViewer).let {
            if (it.index + 1 < it.set.words.size) it.copy(index = it.index + 1).chooseFace(Random.Default) else it
        }

        // Scramble: the placed letters are checked once every tile is placed.
        11 -> (p1 as ScrambleRound).let { round ->
            if (round.hasAnswer || !round.allPlaced) round
            else {
                val right = round.placedText.equals(round.currentTerm.word.replace(" ", ""), ignoreCase = true)
                round.copy(
                    correct = right,
                    score = if (right) round.score + 10 else round.score,
                    solved = if (right) round.solved + 1 else round.solved,
                )
            }
        }

        // The assistant's proposal is dropped unanswered.
        14 -> (p1 as AssistantUi).copy(proposal = null, pending = null)

        // A lecture class row is keyed by its name.
        else -> p1 as String
    }
}
