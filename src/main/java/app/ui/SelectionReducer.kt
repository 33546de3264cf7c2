/*
 * Applies one user action to a screen state passed as Any? and returns the next state. The
 * constructor fixes the target index and which action runs, and invoke casts the state to the type
 * that action needs. Modes 2 and 0 drive a pick-then-answer turn of the matching game, mode 1
 * stores a rating, and any other mode reveals a deck card. When a guard fails, the input object
 * itself is returned.
 */
package app.ui

import app.cards.Card
import app.cards.DeckState
import app.match.MatchState

/**
 * State reducers for the item at [index], chosen by [mode]: 0 answers with an
 * item of the matching game, 1 picks an index, 2 selects an item of the
 * matching game, anything else reveals a card of a deck.
 */
class SelectionReducer(private val index: Int, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        // A state of the wrong type for the mode throws a ClassCastException at the cast.
        when (mode) {
            0 -> {
                var game = state as MatchState
                // An inactive game, an out-of-range index or an already matched item leaves the
                // state untouched.
                if (game.status.isActive()) {
                    if (index >= 0) {
                        val items = game.items
                        if (index < items.size) {
                            val matched = game.matched
                            if (!matched.contains(index)) {
                                val selected = game.selected
                                // Example: selected 2 and index 2, with matched {0, 1} out of
                                // three items, gives matched {0, 1, 2} and finished true. Selected
                                // 2 and index 1 adds a miss instead.
                                game = if (selected != null) {
                                    if (selected != index) {
                                        // Wrong pair: count the miss and drop the selection.
                                        game.copy(wrongCount = game.wrongCount + 1, selected = null, showHint = true)
                                    } else {
                                        val nowMatched = matched + index
                                        game.copy(
                                            correctCount = game.correctCount + 1,
                                            matched = nowMatched,
                                            selected = null,
                                            showHint = false,
                                            finished = nowMatched.size >= items.size,
                                        )
                                    }
                                } else {
                                    // Nothing selected yet.
                                    game.copy(showHint = true)
                                }
                            }
                        }
                    }
                }
                return game
            }
            // Stores the index as the rating with no range check.
            1 -> return (state as FeedbackUi).copy(rating = index)
            2 -> {
                var game = state as MatchState
                if (game.status.isActive()) {
                    if (index >= 0 && index < game.items.size) {
                        if (!game.matched.contains(index)) {
                            // Replaces any earlier selection and hides the hint.
                            game = game.copy(selected = index, showHint = false)
                        }
                    }
                }
                return game
            }
            else -> {
                val deck = state as DeckState
                if (!deck.isFinished() && !deck.isLocked()) {
                    val cards = deck.cards
                    // Matches on the card id, not the list position, so index must be an id.
                    val card = cards.firstOrNull { it.id == index }
                    if (card == null || card.revealed) {
                        return deck
                    }
                    // Rebuilds only the target card with revealed set, and keeps the other card
                    // objects.
                    val list = cards.map { if (it.id == index) Card(it.id, it.content, true) else it }
                    return deck.copy(cards = list, revealedIds = deck.revealedIds + index)
                }
                return deck
            }
        }
    }
}
