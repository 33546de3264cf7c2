package app.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.games.HuntGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.QA
import start.AppHost
import java.time.Duration
import kotlin.math.roundToInt

/** Play & Learn from the app's start: the menu, word hunt, memory, the timed round and scramble on a chapter's terms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class GamesTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    // The clickable nodes showing one letter: the hunt's grid cells and the scramble's tray, in order.
    private fun letterTiles() = rule.onAllNodes(
        hasClickAction() and SemanticsMatcher("one letter") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.length == 1
        },
    )

    private fun openGame(title: String): StudyViewModel {
        StudyApp.signIn(host.server, StudyApp.document())
        val vm = StudyApp.vm(StudyApp.openPlants(rule))
        rule.onNodeWithText("Games").performClick()
        StudyApp.await(rule, "Play & Learn")
        rule.onNodeWithText(title).performClick()
        rule.waitForIdle()
        return vm
    }

    private fun passSeconds(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        rule.waitForIdle()
    }

    // The cells [word] lies on in the grid, first to last, in either direction.
    private fun cells(hunt: HuntGame, word: String): List<Int> {
        val n = hunt.grid.size
        val letters = hunt.grid.letters
        for (start in 0 until n * n) for (dr in -1..1) for (dc in -1..1) {
            if (dr == 0 && dc == 0) continue
            val cells = word.indices.map { i -> Pair(start / n + dr * i, start % n + dc * i) }
            if (cells.all { (r, c) -> r in 0 until n && c in 0 until n } &&
                cells.withIndex().all { (i, rc) -> letters[rc.first * n + rc.second] == word[i] }
            ) {
                return cells.map { (r, c) -> r * n + c }
            }
        }
        error("$word is not in the grid")
    }

    private fun place(hunt: HuntGame, word: String): Pair<Int, Int> = cells(hunt, word).let { it.first() to it.last() }

    // Words may cross and a found cell takes no tap, so a word ending on another word's cell can't
    // always be found; the test plays a grid where no word does.
    private fun endsFree(hunt: HuntGame): Boolean = hunt.grid.words.all { w ->
        val others = hunt.grid.words.filter { it != w }.flatMap { cells(hunt, it) }
        place(hunt, w).toList().none { it in others }
    }

    @Test fun wordHuntFindsWordsEitherWayAndFinishingAddsTheTimeBonusAndStopsTheClock() {
        val vm = openGame("Word Hunt")
        StudyApp.await(rule, "Tap the first letter of a word.")
        while (!endsFree(vm.state.value.hunt!!)) {
            vm.endHunt()
            StudyApp.await(rule, "Play & Learn")
            rule.onNodeWithText("Word Hunt").performClick()
            StudyApp.await(rule, "Tap the first letter of a word.")
        }
        passSeconds(3)
        assertEquals(87.0, vm.state.value.secondsLeft, 0.01)
        val words = vm.state.value.hunt!!.grid.words
        val left = words.toMutableList()
        for (i in words.indices) {
            // A found cell takes no tap, so the next word is one whose ends are still free.
            val hunt = vm.state.value.hunt!!
            val word = left.first { w -> place(hunt, w).toList().none { it in hunt.foundCells } }
            left.remove(word)
            val (first, last) = place(hunt, word)
            // Odd words are tapped from their last letter back to their first.
            val (a, b) = if (i % 2 == 1) last to first else first to last
            letterTiles()[a].performClick()
            StudyApp.await(rule, "Now tap its last letter.")
            letterTiles()[b].performClick()
            rule.waitForIdle()
            if (i == 0) StudyApp.await(rule, "1 of ${words.size} found")
        }
        // Every word is 100; 87 seconds left add round(8.7) × 20.
        val score = words.size * 100 + 9 * 20
        StudyApp.await(rule, "${words.size} of ${words.size} found · $score points")
        passSeconds(5)
        assertEquals(87.0, vm.state.value.secondsLeft, 0.01)
        rule.onNodeWithText("Back to the games").performClick()
        StudyApp.await(rule, "Play & Learn")
        assertNull(vm.state.value.hunt)
    }

    @Test fun memoryKeepsAPairUpAndTurnsTwoOthersBack() {
        val vm = openGame("Memory")
        StudyApp.await(rule, "0 pairs in 0 moves")
        val tiles = vm.state.value.memory!!.tiles
        val first = tiles[0]
        val mate = tiles.indexOfFirst { it.pair == first.pair && it.id != first.id }
        val other = tiles.indexOfFirst { it.pair != first.pair }
        val otherMiss = tiles.indexOfFirst { it.pair != first.pair && it.pair != tiles[other].pair }
        fun tap(i: Int) = rule.onAllNodes(hasClickAction() and !hasText("Done"))[i].performClick().also { rule.waitForIdle() }
        tap(0)
        tap(mate)
        StudyApp.await(rule, "1 pair in 1 move")
        tap(other)
        tap(otherMiss)
        StudyApp.await(rule, "1 pair in 2 moves")
        // Two tiles may show the same text, so the screen is read by counts.
        fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().size
        val otherShown = shown(tiles[other].text)
        assertTrue(otherShown > 0)
        // A third tap turns the two unmatched tiles back; the pair stays up.
        tap(0)
        rule.waitUntil(5_000) { shown(tiles[other].text) < otherShown }
        assertTrue(shown(first.text) > 0)
        assertTrue(vm.state.value.memory!!.faceUp.isEmpty())
    }

    @Test fun timedRoundScoresSpeedAndATimeoutStepsTheRound() {
        val vm = openGame("Speed Quiz")
        StudyApp.await(rule, "Question 1 of", substring = true)
        passSeconds(2)
        val left = vm.state.value.secondsLeft
        assertTrue(left < 8.5)
        val round = vm.state.value.round!!
        val q = round.questions[0]
        rule.onNodeWithText(q.options[q.correctIdx]).performClick()
        // The seconds left, doubled, on top of the 50.
        val score = 50 + (left * 2).roundToInt()
        StudyApp.await(rule, "$score")
        rule.onNodeWithText("Next").performClick()
        StudyApp.await(rule, "Question 2 of", substring = true)
        // The question's 10 seconds run out.
        repeat(12) { if (!vm.state.value.round!!.hasPicked) passSeconds(1) }
        StudyApp.await(rule, "Time!", substring = true)
        val after = vm.state.value.round!!
        assertEquals(-1, after.picked)
        assertEquals(0, after.streak)
        assertEquals(score, after.score)
    }

    @Test fun scrambleChecksSkipsAndFinishes() {
        StudyApp.signIn(host.server, StudyApp.document(listOf("cards", "vocab")))
        val vm = StudyApp.vm(StudyApp.openPlants(rule))
        rule.onNodeWithText("Games").performClick()
        StudyApp.await(rule, "Play & Learn")
        rule.onNodeWithText("Scramble").performClick()
        StudyApp.await(rule, "Word 1 of", substring = true)
        val total = vm.state.value.scramble!!.terms.size
        repeat(total) { n ->
            val round = vm.state.value.scramble!!
            if (n == 1) {
                rule.onNodeWithText("Skip").performClick()
                StudyApp.await(rule, "It was ${round.currentTerm.word}.")
            } else {
                // The tray's tiles in the order that spells the word.
                val left = round.letters.toMutableList()
                for (ch in round.currentTerm.word.replace(" ", "")) {
                    val tile = left.first { it.letter.equals(ch, ignoreCase = true) }
                    left.remove(tile)
                    letterTiles()[round.letters.indexOf(tile)].performClick()
                    rule.waitForIdle()
                }
                rule.onNodeWithText("Check").performClick()
                StudyApp.await(rule, "Right — ${round.currentTerm.word}.")
            }
            rule.onNodeWithText(if (n == total - 1) "Finish" else "Next word").performClick()
            rule.waitForIdle()
        }
        StudyApp.await(rule, "${total - 1} of $total right · ${(total - 1) * 10} points")
    }

    @Test fun aChapterWithoutTermsOrQuestionsShowsTheGamesItCantFeed() {
        // Two cards without a capitalised word: no key terms, and too few for a memory board.
        val doc = StudyApp.document(listOf("cards", "quiz"), listOf(QA("what is two and two?", "four"), QA("what is one and one?", "two")))
        StudyApp.signIn(host.server, doc)
        StudyApp.openPlants(rule)
        rule.onNodeWithText("Games").performClick()
        StudyApp.await(rule, "Play & Learn")
        rule.onNodeWithText("Speed Quiz").assertIsEnabled()
        for (title in listOf("Word Hunt", "Memory", "Scramble")) rule.onNodeWithText(title).assertIsNotEnabled()
    }
}
