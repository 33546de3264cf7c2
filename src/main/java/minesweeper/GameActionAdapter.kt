/*
 * Routes a two-argument call to StudyViewModel: kind 1 forwards two strings as a deck-selection
 * update, and any other kind treats them as a row and column tap in the word hunt. The first valid
 * tap sets a start cell. The next tap, if it lies on a straight line from that start, spells the
 * cells between them and is matched against unfound words in either direction. The hunt is read
 * from uiState and written back as a copy, and the tap that clears it cancels huntTimer and adds a
 * time bonus.
 */
package minesweeper

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.math.abs
import online.syvivik.ui.ActionDispatcher
import kotlin.math.max
import kotlin.math.roundToInt
import app.ui.CallbackAction
import app.ui.ContentUi as StudyUiState
import app.ui.StudyViewModel

/**
 * The arity field selects the action: 1 sets deck selection, and anything else (2) is a hunt
 * tap.
 */
class GameActionAdapter : FunctionReferenceImpl, Function2<Any?, Any?, Any?> {
    /**
     * Chosen action: 1 for the deck-selection call, any other value for a hunt tap; both
     * constructors set it.
     */
    val kind: Int

    constructor(functionArity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, arity: Int) :
        super(functionArity, receiver, owner, name, signature, flags) {
        this.kind = arity
    }

    /**
     * The superclass always gets arity 2; only the reflected name and signature depend on the
     * argument, with 2 picking the tapHunt pair.
     */
    constructor(arity: Int, receiver: Any?) : super(
        2,
        receiver,
        StudyViewModel::class.java,
        if (arity == 2) "tapHunt" else "setExamMark",
        if (arity == 2) "tapHunt(II)V" else "setExamMark(Ljava/lang/String;Ljava/lang/String;)V",
        0,
    ) {
        this.kind = arity
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            1 -> {
                // The two strings reach CallbackAction in reverse order: second, then first.
                val first = p1 as String
                val second = p2 as String
                val viewModel = receiver as StudyViewModel
                viewModel.updateDeckSelection(CallbackAction(second, first, viewModel, 0))
                return Unit
            }
            else -> {
                val row = (p1 as Number).toInt()
                val column = (p2 as Number).toInt()
                val viewModel = receiver as StudyViewModel
                val flow = viewModel.uiState
                val state = flow.value as StudyUiState
                var hunt = state.hunt
                // With no hunt active, the tap is ignored and uiState is not written.
                if (hunt != null) {
                    if (!hunt.done && row >= 0) {
                        val grid = hunt.grid
                        val size = grid.size
                        if (row < size && column >= 0 && column < size) {
                            // Row-major index: on a 5-wide grid, row 2 and column 3 give 13.
                            val index = row * size + column
                            val foundCells = hunt.foundCells
                            // Tapping a cell that is already part of a found word changes nothing,
                            // not even the start.
                            if (!foundCells.contains(index)) {
                                val start = hunt.start
                                if (start != null) {
                                    val startRow = start / size
                                    val startCol = start % size
                                    val dRow = row - startRow
                                    val dCol = column - startCol
                                    // Only straight horizontal, vertical or diagonal selections count.
                                    if ((dRow != 0 || dCol != 0) && (dRow == 0 || dCol == 0 || abs(dRow) == abs(dCol))) {
                                        // Example: with start 0 on a 5-wide grid, tapping (2,2)
                                        // gives length 2, steps 1 and 1, and cells 0, 6 and 12.
                                        val length = max(abs(dRow), abs(dCol))
                                        val stepRow = if (dRow == 0) 0 else dRow / abs(dRow)
                                        val stepCol = if (dCol == 0) 0 else dCol / abs(dCol)
                                        val cells = (0..length).map { step -> step * stepCol + startCol + (stepRow * step + startRow) * size }
                                        // Each cell index is turned into text by an
                                        // ActionDispatcher built with the hunt, and the pieces are
                                        // joined with no separator.
                                        val word = cells.joinToString("", transform = ActionDispatcher(19, hunt) as (Int) -> CharSequence)
                                        val words = grid.words
                                        val found = hunt.found
                                        // A word may be selected in either direction.
                                        val match = words.firstOrNull { candidate ->
                                            !found.contains(candidate) && (candidate == word || candidate == word.reversed())
                                        }
                                        if (match == null) {
                                            // A line that spells no unfound word just clears the
                                            // selection.
                                            hunt = hunt.copy(start = null)
                                        } else {
                                            val newFound = found + match
                                            val allFound = newFound.size == words.size
                                            val newCells = foundCells + cells
                                            // Each found word adds 100 points and its cells join
                                            // foundCells. Once every word is found, the hunt is
                                            // both done and cleared.
                                            hunt = hunt.copy(found = newFound, foundCells = newCells, start = null, score = hunt.score + 100, done = allFound, cleared = allFound)
                                        }
                                    } else {
                                        // Tapping the start again, or a cell off every straight
                                        // line from it, makes the tapped cell the new start.
                                        hunt = hunt.copy(start = index)
                                    }
                                } else {
                                    hunt = hunt.copy(start = index)
                                }
                            }
                        }
                    }
                    // This is true only on the tap that clears the hunt, so the timer cancel and
                    // the bonus happen once.
                    val cleared = hunt.cleared && state.hunt?.cleared != true
                    if (cleared) {
                        viewModel.huntTimer?.cancel(null)
                        if (!cleared) {
                            val done = hunt.done
                            if (!done && !done) {
                                hunt = hunt.copy(start = null, done = true, cleared = false)
                            }
                        } else {
                            // Remaining time earns a bonus.
                            val timeLeft = state.secondsLeft
                            // Negative time counts as zero. With 47 seconds left, 4.7 rounds to 5,
                            // and 5 times 20 gives 100 points.
                            val bonus = ((if (timeLeft < 0.0) 0.0 else timeLeft) / 10.0).roundToInt() * 20
                            hunt = hunt.copy(score = hunt.score + bonus, done = true)
                        }
                        flow.value = state.copy(hunt = hunt)
                    } else {
                        flow.value = state.copy(hunt = hunt)
                    }
                }
                return Unit
            }
        }
    }
}
