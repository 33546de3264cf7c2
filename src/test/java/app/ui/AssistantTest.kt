/*
 * Runs the assistant chat end to end against the test server. Each test seeds a document, signs
 * in, opens the chat and types requests, then checks either the reply on screen or the document
 * the server holds. An action changes nothing until Do it or Delete is tapped, and Not now leaves
 * the data as it was. The last test changes server settings between requests, so each refusal's
 * message shows in turn.
 */
package app.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import online.syvivik.app.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.Ref
import server.Writer
import server.fileMaterial
import start.AppHost

/** The assistant chat from the app's start: a typed request runs its action through the stand-in AI. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1000dp")
class AssistantTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Prints only the text and editable-text lines of the unmerged tree, at full depth.
     */
    private fun dump() = println("----\n" + rule.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE).lines().filter { "Text =" in it || "EditableText" in it }.joinToString("\n"))

    /**
     * Prints the screen before rethrowing, so a failed wait shows what was displayed.
     */
    private fun await(text: String) = try { StudyApp.await(rule, text) } catch (e: Throwable) { dump(); throw e }

    // Starts the app on [doc] and opens the assistant.
    private fun start(doc: JSONObject): ActivityScenario<MainActivity> {
        StudyApp.signIn(host.server, doc)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        await("Your classes")
        // The chat is opened only after its button appears on the home screen.
        await("Assistant")
        rule.onNodeWithText("Assistant").performClick()
        await("Say what you want done, and it finds the way.")
        return scenario
    }

    private fun say(text: String, answer: String) {
        // Matches the chat's text field; onNode fails if more than one node can take text.
        rule.onNode(hasSetTextAction()).performTextReplacement(text)
        rule.onNodeWithText("Send").performClick()
        await(answer)
    }

    /**
     * Gives an empty array when the document has no students, so the count starts at 0.
     */
    private fun learners() = host.server.document(StudyApp.EMAIL).optJSONArray("students") ?: JSONArray()

    @Test fun runsAConfirmedRequestAndCountsEachOne() {
        start(StudyApp.document(listOf("cards"))).use {
            say("add a learner called Sam", "Add Sam as a learner?")
            rule.onNodeWithText("Do it").performClick()
            rule.waitUntil(10_000) { learners().length() == 1 }
            assertEquals("Sam", learners().getJSONObject(0).getString("name"))
            say("open the Plants chapter", "Open Plants?")
            rule.onNodeWithText("Do it").performClick()
            // Two marks mean both confirmed requests finished, one mark for each.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("✓ Done.")).fetchSemanticsNodes().size == 2 }
            // The chapter opened under the chat: closing the chat shows it.
            rule.onNodeWithText("Close").performClick()
            await("Fill missing")
            // Each request was reported as one use of the managed AI.
            assertEquals(2, host.server.find(StudyApp.EMAIL).used)
        }
    }

    @Test fun asksForAMissingLearnerAndConfirmsADelete() {
        val doc = StudyApp.document(listOf("cards"))
        doc.put("students", JSONArray().put(JSONObject().put("id", "s1").put("name", "Sam")))
        start(doc).use {
            // A request with no name makes the assistant ask, and the next message supplies the
            // name.
            say("delete a learner", "Which learner?")
            say("Sam", "Delete Sam, and everything they have studied? This cannot be undone.")
            rule.onNodeWithText("Not now").performClick()
            // Delete leaving the screen shows that the confirmation closed without acting.
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Delete")).fetchSemanticsNodes().isEmpty() }
            assertEquals(1, learners().length())
            say("delete the learner Sam", "Delete Sam, and everything they have studied? This cannot be undone.")
            rule.onNodeWithText("Delete").performClick()
            rule.waitUntil(10_000) { learners().length() == 0 }
        }
    }

    @Test fun aChapterNameThatMatchesNoneOrSeveralIsExplained() {
        val doc = StudyApp.document(listOf("cards"))
        // Files a second Plants chapter under Grade 6 if Writer.material returns material, so two
        // chapters share the name.
        Writer.material("cards", Ref("Grade 6", "Science", "Plants"), StudyApp.CARDS, "")
            ?.let { fileMaterial(doc, "cards", Ref("Grade 6", "Science", "Plants"), it, System.currentTimeMillis()) }
        start(doc).use {
            say("open the Volcanoes chapter", "Which chapter?")
            // The known chapters are listed as they are, the repeated name included.
            say("Volcanoes", "I could not find a chapter called “Volcanoes”. I can see Plants, Plants.")
            say("merge the Plants chapter into Plants", "There is more than one chapter called “Plants” — in Grade 5 / Science, Grade 6 / Science. Which one?")
        }
    }

    @Test fun howToShowsTheStepsAndAnUnknownRequestTheReply() {
        start(StudyApp.document(listOf("cards"))).use {
            say("How do I add a chapter?", "Tap Add Content on Home.")
            await("Make study material")
            say("tell me a joke", "That isn't something I can do in the app.")
        }
    }

    @Test fun theServersRefusalsShowTheirMessages() {
        start(StudyApp.document(listOf("cards"))).use {
            host.server.aiEnabled = false
            say("open the Plants chapter", "The assistant is switched off at the moment. Everything else still works — you can study, play and read as usual.")
            host.server.aiEnabled = true
            // The repeated word adds 7 × 4600 = 32,200 characters, enough for the server's
            // too-long reply.
            say("open the Plants chapter " + "please ".repeat(4600), "That was too much for me to read in one go. Try asking for one thing at a time.")
            host.server.setPlan(StudyApp.EMAIL, null)
            say("open the Plants chapter", "The assistant isn't set up on this account yet.")
            // Moves the server clock ahead 31 days (2,678,400,000 ms), after which the reply shows
            // the sign-in is no longer accepted.
            host.server.advanceClock(31L * 24 * 3600 * 1000)
            say("open the Plants chapter", "You've been signed out. Sign in again and ask me once more.")
            // With the server stopped, the request cannot reach it at all.
            host.server.stop()
            say("open the Plants chapter", "You're offline, so I can't work out what you meant. Everything already on this phone still works.")
        }
    }
}
