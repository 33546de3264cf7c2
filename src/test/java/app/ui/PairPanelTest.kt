/*
 * Drives the app from MainActivity to check the panel that sends study material to a learner's
 * screen: who is picked, which chapters and kinds of material, the checks' messages, sending by
 * scan or pasted code, and the refusals. Each test goes through launch. launch seeds and signs in
 * the account, sets whether CodeScanner counts as installed, then runs the body while the activity
 * is open. Before each scan click, the test sets CodeScanner.code to choose what the scan returns.
 * Pair screens are opened, read back and cancelled through host.server, so the test can check what
 * the panel stored.
 */
package app.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.SignedIn
import app.di.AppContainer
import domain.pair.FailureKind
import google.CodeScanner
import online.syvivik.app.MainActivity
import online.syvivik.app.SyviVikApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** Sending study to a learner's screen from the app's start: the choices, their checks, the scan and the paste. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class PairPanelTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so host is set up before it and torn down
     * after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    /**
     * An empty compose rule starts no activity; launch starts MainActivity itself, only after
     * signIn has stored the sign-in.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private val email = "ana@school.example"

    /**
     * Polls for up to 10 seconds and fails the test on timeout; the screens fill in after server
     * calls, so a plain assert could run too early.
     */
    private fun awaitText(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The question and answer come from the id, so card("c1", …) gives "Q c1" and "A c1".
     */
    private fun card(id: String, cls: String, subject: String, chapter: String) =
        JSONObject().put("id", id).put("question", "Q $id").put("answer", "A $id")
            .put("className", cls).put("subject", subject).put("chapter", chapter)

    /**
     * The account has to exist before the login post, and the document has to be set before the
     * app loads it.
     */
    private fun signIn(role: String = "teacher") {
        host.server.seedAccount(email, "correct horse", "Ana", role)
        // Mia is in Year 4 and Leo in Year 5; each class has one chapter of cards (Plants,
        // Fractions), and only Year 4's Plants has a word folder, so switching learners visibly
        // changes what is offered.
        host.server.setDocument(
            email,
            JSONObject()
                .put("students", JSONArray()
                    .put(JSONObject().put("id", "s1").put("name", "Mia").put("classNames", JSONArray().put("Year 4")))
                    .put(JSONObject().put("id", "s2").put("name", "Leo").put("classNames", JSONArray().put("Year 5"))))
                .put("cards", JSONArray().put(card("c1", "Year 4", "Science", "Plants")).put(card("c2", "Year 5", "Maths", "Fractions")))
                .put("vocabSets", JSONObject().put("v1", JSONObject().put("name", "Plant words").put("className", "Year 4")
                    .put("subject", "Science").put("chapter", "Plants").put("words", JSONArray().put("leaf").put("root")))),
        )
        // A separate AppContainer over the application context logs in and saves the SignedIn
        // result to appDatabase, so the launched activity starts signed in.
        val c = AppContainer(ApplicationProvider.getApplicationContext<SyviVikApp>())
        c.appDatabase.save(SignedIn(c.api.post("/api/auth/password/login", JSONObject().put("email", email).put("password", "correct horse"))))
    }

    /**
     * Waiting for "Which chapters?" after the click makes sure the panel is open before a test
     * looks for its contents.
     */
    private fun openPanel() {
        awaitText("Kid's screen")
        rule.onNodeWithText("Kid's screen").performClick()
        awaitText("Which chapters?")
    }

    @Test fun picksWhoWhatAndWhichMaterialWithTheChecksMessages() = launch {
        openPanel()
        // Mia is picked first; only her class's chapter is offered.
        awaitText("Pick at least one chapter.")
        rule.onNodeWithText("Plants").assertExists()
        rule.onNodeWithText("Fractions").assertDoesNotExist()
        // Picking Leo swaps the offered chapters to Year 5's, so Fractions appears and Plants
        // goes.
        rule.onNodeWithText("Leo").performClick()
        awaitText("Fractions")
        rule.onNodeWithText("Plants").assertDoesNotExist()
        rule.onNodeWithText("Mia").performClick()
        rule.onNodeWithText("Plants").performClick()
        awaitText("1 chapter and 1 kind of material")
        // Leaving out the only kind the chapter holds leaves nothing to send.
        rule.onNodeWithText("Flashcards & games").performClick()
        awaitText("Leave at least one kind of material in.")
        // The scan stays disabled while the check message is shown.
        rule.onNodeWithText("Scan the code on the computer").assertIsNotEnabled()
        // Turning on Words adds a kind that needs its own choice, hence the new message until a
        // folder is picked.
        rule.onNodeWithText("Words").performClick()
        awaitText("Pick at least one word folder.")
        rule.onNodeWithText("Plant words").performClick()
        awaitText("1 word folder")
        rule.onNodeWithText("Scan the code on the computer").assertIsEnabled()
    }

    @Test fun aLearnersOwnAccountIsNotOfferedTheKidsScreen() = launch("student") {
        // Waiting for the home screen first keeps the absence check from passing before anything
        // is drawn.
        awaitText("Live lecture")
        rule.onNodeWithText("Kid's screen").assertDoesNotExist()
    }

    @Test fun sendsByScanOrPastedLinkAndShowsTheRefusals() = launch {
        openPanel()
        rule.onNodeWithText("Plants").performClick()
        // A cancelled scan changes nothing; a QR that holds no code says so.
        CodeScanner.code = null
        // With a null code the click has no visible effect; the next scan's message is what the
        // test waits on.
        rule.onNodeWithText("Scan the code on the computer").performClick()
        CodeScanner.code = "hello there"
        rule.onNodeWithText("Scan the code on the computer").performClick()
        // substring is needed because this sentence is only part of the text shown.
        awaitText("Scan the QR on the computer, or paste the link under it.", substring = true)

        // The id of a newly opened screen is put in a link, as a scanned QR would give it.
        val id = host.server.openPairScreen()
        CodeScanner.code = "https://portal.example/pair/$id"
        rule.onNodeWithText("Scan the code on the computer").performClick()
        awaitText("It's on their screen")
        // The !! fails the test if the server stored no selection for this screen.
        val sent = host.server.pairSelection(id)!!
        assertEquals("s1", sent.getString("student_id"))
        // A chapter goes out as class, subject and chapter joined by "|".
        assertEquals("Year 4|Science|Plants", sent.getJSONArray("chapters").getString(0))
        assertEquals("cards", sent.getJSONArray("include").getString(0))

        // The same code again, pasted (the QR error opened the paste box): the screen has used it.
        rule.onNodeWithText("Send something else").performClick()
        awaitText("Link or code")
        // performTextReplacement replaces the whole field, so a code left from an earlier try does
        // not stay.
        rule.onNodeWithText("Link or code").performTextReplacement(id)
        rule.onNodeWithText("Send").performScrollTo().performClick()
        // The expected text comes from FailureKind, so changing the message wording there does not
        // break this test.
        awaitText(FailureKind.CONSUMED.defaultMessage)
        // A code no screen shows, and one whose screen was closed.
        rule.onNodeWithText("Paste the link instead").performClick()
        rule.onNodeWithText("Link or code").performTextReplacement("ZZZZ9999")
        rule.onNodeWithText("Send").performScrollTo().performClick()
        awaitText(FailureKind.NOT_FOUND.defaultMessage)
        // This screen is opened and then cancelled, so its code exists but its screen is closed.
        val closed = host.server.openPairScreen()
        host.server.cancelPairScreen(closed)
        rule.onNodeWithText("Link or code").performTextReplacement(closed)
        rule.onNodeWithText("Send").performScrollTo().performClick()
        awaitText(FailureKind.CANCELLED.defaultMessage)
    }

    @Test fun aPhoneWithoutTheScannerModuleOffersThePasteBoxInstead() = launch(scanner = false) {
        openPanel()
        awaitText("This phone has no code scanner.", substring = true)
        // Without the scanner the scan button is not drawn at all, not just disabled.
        rule.onNodeWithText("Scan the code on the computer").assertDoesNotExist()
    }

    private fun launch(role: String = "teacher", scanner: Boolean = true, body: () -> Unit) {
        signIn(role)
        CodeScanner.installed = scanner
        // use closes the scenario after the body, also when an assertion throws.
        ActivityScenario.launch(MainActivity::class.java).use { body() }
    }
}
