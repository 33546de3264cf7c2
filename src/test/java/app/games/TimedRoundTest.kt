package app.games

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** Timed rounds: a right answer scores 50, a speed bonus capped at maxScore seconds and a streak bonus. */
class TimedRoundTest {

    @Test
    fun scoresSpeedAndStreak() {
        val q = RoundQuestion("2+2?", listOf("3", "4"), 1)
        var round = TimedRound(TimedGameSettings("Speed Quiz", 10, 2.0), List(5) { q }, 0, null, 0, 0, 0, 0, false)
        round = round.answer(4.2, 1)
        assertEquals(58, round.score)
        round = round.copy(index = 1).answer(4.2, 1)
        // Second in a row adds 10; the third adds 20 and the bonus stops at 10 seconds.
        assertEquals(58 + 68, round.score)
        round = round.copy(index = 2).answer(30.0, 1)
        assertEquals(58 + 68 + 90, round.score)
        assertEquals(3, round.bestStreak)
        // A wrong pick keeps the score, resets the streak and still counts as picked.
        round = round.copy(index = 3).answer(1.0, 0)
        assertEquals(216, round.score)
        assertEquals(0, round.streak)
        assertEquals(3, round.correct)
        assertEquals(0, round.picked)
        val past = round.copy(index = 9)
        assertSame(past, past.answer(1.0, 1))
    }
}
