/*
 * Drives the whole app from MainActivity through Compose on Robolectric, with a server run by
 * AppHost, to test the feedback form opened from settings. The tests cover star rating and
 * comment, ideas that earn credits up to a monthly cap, the rating lock after a day, the messages
 * for failed sends, and the nudge that opens the form or is dismissed for good. Each test signs in
 * before launching the activity so the app starts with a kept session, then waits on visible text
 * before clicking or reading server state.
 */
package app.feedback

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.SignedIn
import app.di.AppContainer
import online.syvivik.app.MainActivity
import online.syvivik.app.SyviVikApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** Rating the app and suggesting an idea, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
// At 320dp the dialog window is measured once; wider, Robolectric re-measures its text fields forever.
@Config(qualifiers = "w320dp-h1000dp")
class FeedbackAppTest {
    /**
     * Order 0 makes the host the outer rule, so its server is set up before the Compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private val email = "ana@school.example"

    /**
     * Waits up to ten seconds for a node with this text; waitUntil throws when the time runs out.
     */
    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitGone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    // Signs Ana in before the app starts, as a kept session.
    private fun signIn() {
        // The account is created and logged in through the API directly, and the SignedIn result
        // is saved to the app database so the launched activity finds the session.
        host.server.seedAccount(email, "correct horse", "Ana")
        val c = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        c.appDatabase.save(SignedIn(c.api.post("/api/auth/password/login", JSONObject().put("email", email).put("password", "correct horse"))))
    }

    // Settings, then the feedback form with the saved answer loaded.
    private fun openForm() {
        // "Your classes" shows the home screen has loaded before settings is opened.
        awaitText("Your classes")
        rule.onNodeWithText("⚙").performClick()
        rule.onNodeWithText("Rate & suggest an idea").performClick()
        awaitText("WHAT SHOULD WE ADD OR IMPROVE?")
    }

    private fun sendIdea(idea: String, outcome: String) {
        // Replacement clears the field first, so each idea is sent on its own.
        rule.onNodeWithText("One thing you'd change").performTextReplacement(idea)
        rule.onNodeWithText("Send").performClick()
        awaitText(outcome)
    }

    private fun answer() = host.server.find(email)

    @Test fun ratesCommentsAndSuggestsIdeasUntilTheMonthsCreditsAreUsed() {
        signIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            openForm()
            // Index 3 is the fourth empty star, which gives the rating of 4 checked below.
            rule.onAllNodesWithText("☆")[3].performClick()
            rule.onNodeWithText("Anything you'd like to say? (optional)").performTextReplacement("Nice app")
            sendIdea("A dark mode for the planner", "Thanks — that's a new idea! 5 AI credits added.")
            // "Your feedback" appears after the first send, which has to happen before the
            // server's answer is read.
            awaitText("Your feedback")
            assertEquals(4, answer().rating)
            assertEquals("Nice app", answer().comment)
            // Differing from the first idea only in case and spacing, it counts as a duplicate and
            // earns no credits.
            sendIdea("a dark mode for  the planner", "Someone suggested that already — noted.")
            sendIdea("Print the word lists", "Thanks — that's a new idea! 5 AI credits added.")
            sendIdea("Sort learners by their score", "Thanks — that's a new idea! 5 AI credits added.")
            // After three credited ideas, this fifth one is saved but earns nothing.
            sendIdea("Let learners pick a colour", "Idea saved — you've had this month's idea credits.")
            // Three ideas earned credits on top of the trial's 50; the duplicate and the one past the cap none.
            assertEquals(listOf(5, 0, 5, 5, 0), host.server.ideas.map { it.rewardCredits })
            // The 50 trial credits plus 3 × 5 for the credited ideas gives 65.
            assertEquals(50 + 3 * 5, answer().addon)
        }
    }

    @Test fun aRatingLocksADayAfterItIsGiven() {
        signIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            openForm()
            // Index 4 is the fifth star, for a rating of 5.
            rule.onAllNodesWithText("☆")[4].performClick()
            rule.onNodeWithText("Send").performClick()
            awaitText("Thanks — that's noted.")
        }
        // A day later, in a new start: the reload after the send can't land on the new form.
        host.server.advanceClock(25L * 3600 * 1000)
        ActivityScenario.launch(MainActivity::class.java).use {
            openForm()
            awaitText("You've already been credited for this one, so it's kept as it was.")
            // The stars can't be changed any more; an idea still goes, without the rating.
            rule.onAllNodesWithText("★")[0].performClick()
            rule.onAllNodesWithText("★").assertCountEquals(5)
            sendIdea("Longer practice rounds please", "Thanks — that's a new idea! 5 AI credits added.")
            // The idea was sent but the stored rating is still 5.
            assertEquals(5, answer().rating)
        }
    }

    @Test fun showsWhyASendFailed() {
        signIn()
        ActivityScenario.launch(MainActivity::class.java).use {
            openForm()
            // The third star gives a rating of 3, which none of the sends below stores.
            rule.onAllNodesWithText("☆")[2].performClick()
            // Each failure mode is switched on in turn before a send, and its message is awaited.
            host.server.feedbackFailing = true
            rule.onNodeWithText("Send").performClick()
            awaitText("Something went wrong on our side. Try again in a moment.")
            host.server.feedbackFailing = false
            host.server.suspend(email)
            rule.onNodeWithText("Send").performClick()
            awaitText("This account is suspended.")
            host.server.stop()
            rule.onNodeWithText("Send").performClick()
            awaitText("You're offline — check your connection and try again.")
            // None of the three failed sends stored the rating.
            assertEquals(0, answer().rating)
        }
    }

    @Test fun theNudgeOpensTheFormOrGoesAwayForGood() {
        signIn()
        // The nudge comes once the account has used AI credits.
        host.server.setCredits(email, 400, 3, 0)
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitText("Tell us")
            rule.onNodeWithText("Tell us").performClick()
            awaitText("WHAT SHOULD WE ADD OR IMPROVE?")
            // Cancel closes the form, and the nudge goes with it.
            rule.onNodeWithText("Cancel").performClick()
            awaitGone("Tell us")
            // Not asked for good yet: it comes back with the next account load.
            rule.onNodeWithText("⚙").performClick()
            rule.onNodeWithText("Done").performClick()
            awaitText("Not now")
            rule.onNodeWithText("Not now").performClick()
            awaitGone("Not now")
            // "Not now" is only lasting once feedbackAsked is set in the server's settings, so the
            // test waits for that before reloading the account.
            rule.waitUntil(10_000) {
                host.server.document(email).optJSONObject("settings")?.optBoolean("feedbackAsked") == true
            }
            rule.onNodeWithText("⚙").performClick()
            rule.onNodeWithText("Done").performClick()
            awaitText("Your classes")
            // After that reload the nudge does not come back.
            assertTrue(rule.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isEmpty())
        }
    }
}
