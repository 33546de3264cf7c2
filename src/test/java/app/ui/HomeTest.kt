package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import app.ui.StudyDocs.awaitDocument
import app.ui.StudyDocs.awaitText
import online.syvivik.app.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** The home screen, a chapter's open and back, settings and search, from the app's start on the server's document. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp")
class HomeTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun absent(text: String) = rule.onAllNodes(hasText(text)).assertCountEquals(0)

    /** The colour [text] is drawn in, read from its text layout. */
    private fun colorOf(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.color
    }

    @Test fun homeShowsTheActiveLearnersClassesAndSwitchingLearnerIsSynced() {
        StudyDocs.signIn(host)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText("Showing Ann's classes")
            // Ann is in Year 7 only: Year 8 stays behind the toggle; the due card starts her on the
            // chapter with the most to do, Plants, whose two cards are new.
            rule.onNodeWithText("2 new cards").assertExists()
            rule.onNodeWithText("Continue · Plants").assertExists()
            rule.onNodeWithText("Year 7").assertExists()
            absent("Year 8")
            click("Show 1 more class")
            rule.awaitText("Year 8")
            click("Show fewer classes")
            // The class tree opens branch by branch down to its chapters.
            click("Year 7")
            click("Science")
            rule.onNodeWithText("Cells").assertExists()
            // Meanwhile another device adds a card in a new class, so the app's copy is a version behind.
            val theirs = host.server.document(StudyDocs.EMAIL)
            theirs.getJSONArray("cards").put(JSONObject("""{"id": "c9", "question": "Who built roads?", "answer": "Romans", "path": ["Year 4", "History", "Romans"]}"""))
            host.server.setDocument(StudyDocs.EMAIL, theirs)
            // Picking another learner is an edit of the document: its upload meets the conflict and is
            // replayed on the server's copy, which the app then shows.
            click("Ben")
            rule.awaitText("Showing Ben's classes")
            rule.onNodeWithText("Year 8").assertExists()
            rule.awaitDocument(host) { it.optString("activeStudentId") == "s2" && it.getJSONArray("cards").length() == 6 }
            rule.awaitText("Show 2 more classes")
        }
    }

    @Test fun anEmptyAccountShowsTheEmptyState() {
        StudyDocs.signIn(host, doc = null)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText("No chapters yet. Add content to make the first one.")
            rule.onNodeWithText("Your classes").assertExists()
            rule.onNodeWithText("You're all caught up.").assertExists()
        }
    }

    @Test fun aChapterOpensAndSystemBackOrItsOwnBackReturnsHome() {
        StudyDocs.signIn(host)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.awaitText("Year 7")
            click("Year 7")
            click("Science")
            click("Plants")
            rule.awaitText("Year 7 › Science")
            rule.onNodeWithText("What do plants make from light?", substring = true).assertExists()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.awaitText("Showing Ann's classes")
            absent("Year 7 › Science")
            click("Plants")
            rule.awaitText("Year 7 › Science")
            click("‹ Back")
            rule.awaitText("Showing Ann's classes")
        }
    }

    @Test fun settingsSavesTheThemeInTheDocumentAndSignsOut() {
        StudyDocs.signIn(host)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText("Year 7")
            click("⚙")
            rule.awaitText("Refresh account")
            rule.onNodeWithText(StudyDocs.EMAIL).assertExists()
            click("Dark")
            rule.awaitDocument(host) { it.optJSONObject("settings")?.optString("theme") == "dark" }
            // The screen's own text takes the dark theme's content colour: light on the dark background.
            rule.waitUntil(10_000) { listOf("Settings", "Theme", "Account", StudyDocs.EMAIL).all { colorOf(it).luminance() > 0.5f } }
            click("Refresh account")
            rule.onNodeWithText(StudyDocs.EMAIL).assertExists()
            // The plan and its prices sit above it, so it may be under the fold.
            rule.onNodeWithText("Sign out").performScrollTo().performClick()
            rule.awaitText("Continue with Google")
        }
    }

    @Test fun searchNeedsTwoLettersAndOpensTheChapterHit() {
        StudyDocs.signIn(host)
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText("Year 7")
            click("Search")
            val field = rule.onNode(hasSetTextAction())
            field.performTextReplacement("p")
            absent("Chapters · 1")
            field.performTextReplacement("pla")
            rule.awaitText("Chapters · 1")
            rule.onNodeWithText("Cards · 2").assertExists()
            field.performTextReplacement("be")
            rule.awaitText("Learners · 1")
            field.performTextReplacement("prim")
            rule.awaitText("Chapters · 1")
            // Each hit's card shows the query; the chapter section comes first.
            rule.onAllNodes(hasText("prim") and !hasSetTextAction())[0].performClick()
            rule.awaitText("Year 8 › Maths")
            assertEquals(0, rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
        }
    }

    @Test fun twoHitsOfOneKindAreListedAndEachOpensAsTapped() {
        // Two chapters under Year 8 › Maths, and two words of one set.
        val words = JSONArray().put(JSONObject().put("word", "river").put("meaning", "a stream of water"))
            .put(JSONObject().put("word", "riverbank").put("meaning", "the land beside a river"))
        val doc = JSONObject(StudyDocs.TWO_CLASSES).put("vocabSets", JSONObject().put("v1", JSONObject().put("name", "River words")
            .put("className", "Year 8").put("subject", "Maths").put("chapter", "Primes").put("words", words)))
        StudyDocs.signIn(host, doc.toString())
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.awaitText("Year 7")
            click("Search")
            rule.onNode(hasSetTextAction()).performTextReplacement("maths")
            rule.awaitText("Chapters · 2")
            // Primes, then Times tables: the second row opens the second chapter.
            rule.onAllNodes(hasText("maths") and !hasSetTextAction())[1].performClick()
            rule.awaitText("What is 7 x 8?", substring = true)
            absent("What is a prime?")
            click("‹ Back")
            click("Search")
            rule.onNode(hasSetTextAction()).performTextReplacement("river")
            rule.awaitText("Vocabulary · 2")
            rule.onAllNodes(hasText("river") and !hasSetTextAction())[1].performClick()
            rule.awaitText("River words")
            assertEquals(0, rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
        }
    }
}
