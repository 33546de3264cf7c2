package app.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import app.ui.StudyApp.EMAIL
import app.ui.StudyApp.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** Fill missing and writing an exam paper (and its usage event) and an exercise for a chapter, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class FillAndWriteTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private fun click(text: String) = StudyApp.click(rule, text)

    private fun shows(text: String) = await(rule, text, substring = true)

    @Test fun fillMissingShowsTheMessageOfEachAnswer() {
        StudyApp.signIn(host.server, StudyApp.document(listOf("cards")))
        StudyApp.openPlants(rule).use {
            click("Fill missing")
            click("Everything")
            click("Fill 0 things in")
            shows("Pick at least one thing to fill in.")
            click("Everything")
            host.server.setCredits(EMAIL, 0, 0, 0)
            click("Fill everything in")
            shows("You're out of AI credits for this month.")
            host.server.setPlan(EMAIL, null)
            click("Fill everything in")
            shows("This account has no plan yet")
            host.server.setPlan(EMAIL, "private_teacher")
            click("Fill everything in")
            shows("Filling in now")
            click("Fill missing")
            click("Fill everything in")
            shows("Already on its way")
            host.server.awaitJobs()
            // The app's copy is older than the filled document: asking again finds nothing missing.
            rule.onAllNodesWithText("Fill missing")[0].performClick()
            click("Fill everything in")
            shows("Nothing is missing here.")
            assertTrue(host.server.document(EMAIL).getJSONObject("savedWorksheets").length() == 1)
        }
    }

    @Test fun anExamPaperAndAnExerciseAreWrittenAndRewritingThePaperWarnsOfLostMarks() {
        // The chapter has a note, which the write prompt carries.
        StudyApp.signIn(host.server, StudyApp.document(listOf("cards", "notes")))
        StudyApp.openPlants(rule).use {
            val credits = host.server.find(EMAIL).creditsLeft()
            click("Fill missing")
            click("Exam paper")
            click("Quick test")
            click("Write it")
            // The chapter shows its paper, and the edit reaches the server.
            await(rule, "Exam")
            rule.waitUntil(10_000) { host.server.document(EMAIL).optJSONObject("savedExams")?.length() == 1 }
            val paper = host.server.document(EMAIL).getJSONObject("savedExams").let { it.getJSONObject(it.keys().next()) }
            assertEquals("quick", paper.optString("sizeId"))
            // The write's usage event reaches the server, which counts it against the credits.
            rule.waitUntil(10_000) { host.server.find(EMAIL).creditsLeft() == credits - 1 }
            // Asking for it again says what the new one replaces.
            click("Exam paper")
            shows("This replaces the paper already saved for this chapter.")
            // An exercise: the last "Exercise" is the write button, below the kinds to fill.
            click("Not now")
            rule.onAllNodesWithText("Exercise").onLast().performClick()
            click("Write it")
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Write it").fetchSemanticsNodes().isEmpty() && host.server.document(EMAIL).has("savedExercises") }
        }
    }
}
