package app.games

import kotlin.math.max
import kotlin.math.roundToInt

/* A running timed round: the questions, progress, score with the running
   streak, and whether an answer has been picked for the current question. */
data class TimedRound(
    val game: TimedGameSettings,
    val questions: List<RoundQuestion>,
    val index: Int,
    val picked: Int?,
    val score: Int,
    val streak: Int,
    val bestStreak: Int,
    val correct: Int,
    val done: Boolean
) {
    val hasPicked: Boolean get() = picked != null

    /* Records the player's pick with [secondsLeft] seconds left on the question.
       Correct answers score a base 50 plus a speed bonus (up to the game's
       maximum, scaled by its multiplier) plus a streak bonus; a wrong answer
       resets the streak. */
    fun answer(secondsLeft: Double, option: Int): TimedRound {
        // An index past the last question leaves the round unchanged.
        val q = questions.getOrNull(index) ?: return this
        return if (option == q.correctIdx) {
            // The bonus grows with the seconds left, capped at maxScore seconds; e.g. 4.2 s left
            // at multiplier 2 gives 8, so a second straight hit scores 50 + 8 + 10 = 68.
            val left = secondsLeft.coerceIn(0.0, game.maxScore.toDouble())
            val speedBonus = (left * game.multiplier).roundToInt().coerceAtLeast(0)
            val newStreak = streak + 1
            val bonus = when {
                // Every correct answer from the third in a row onward adds 20.
                newStreak >= 3 -> 20
                newStreak >= 2 -> 10
                else -> 0
            }
            copy(
                picked = option,
                score = score + 50 + speedBonus + bonus,
                streak = newStreak,
                bestStreak = max(bestStreak, newStreak),
                correct = correct + 1
            )
        } else {
            // A wrong pick keeps score and count but still sets picked, so hasPicked turns true.
            copy(picked = option, streak = 0)
        }
    }
}
