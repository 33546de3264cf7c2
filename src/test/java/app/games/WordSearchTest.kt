package app.games

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Word hunt: the generated grid holds every listed word on a straight line, and the rest is filled. */
// kotlin.random reads android.os.Build when it starts; outside the sandbox that breaks later Robolectric tests.
@RunWith(RobolectricTestRunner::class)
class WordSearchTest {

    /** Whether [word] runs from some cell in one of the four directions the generator uses. */
    private fun WordSearchGrid.holds(word: String): Boolean {
        val steps = listOf(0 to 1, 1 to 0, 1 to 1, -1 to 1)
        for (r in 0 until size) for (c in 0 until size) for ((dr, dc) in steps) {
            val cells = word.indices.map { r + dr * it to c + dc * it }
            if (cells.all { (y, x) -> y in 0 until size && x in 0 until size } &&
                cells.map { (y, x) -> letters[y * size + x] }.joinToString("") == word
            ) return true
        }
        return false
    }

    @Test
    fun placesCleanedWordsLongestFirst() {
        val words = listOf("ice-cream", "sun", "Photosynthesis", "ox", "leaf", "LEAF", "chlorophyl")
        repeat(20) { seed ->
            val grid = WordSearch.generate(words, Random(seed))!!
            assertEquals(10, grid.size)
            assertEquals(10, grid.rows.size)
            assertTrue(grid.rows.all { it.length == 10 && it.all { ch -> ch in 'A'..'Z' } })
            // Too long (14) and too short (2) are dropped, repeats merge, non-letters are removed.
            assertTrue(grid.words.all { it in listOf("CHLOROPHYL", "ICECREAM", "LEAF", "SUN") })
            assertEquals(grid.words.sortedByDescending { it.length }, grid.words)
            assertTrue(grid.words.isNotEmpty() && grid.words.all { grid.holds(it) })
        }
        assertNull(WordSearch.generate(listOf("ox", "a1", "thisiswaytoolong"), Random(1)))
    }
}
