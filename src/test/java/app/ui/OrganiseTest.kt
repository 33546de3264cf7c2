/*
 * Edits learners, classes, subjects, chapters and flashcards through the UI and checks each edit
 * against the server's copy of the document. start signs in with a document, TWO_CLASSES unless
 * one is given, launches MainActivity, waits for the home screen and runs the job; if the job
 * throws it prints the server document and the top window's semantics tree, then rethrows. Every
 * check polls the server through awaitDocument, reading it with the learners helper, used here as
 * a map from learner name to class list, and the cards helper, whose entries are matched as
 * "class/subject/chapter: question". Clicks and typing select nodes by their order on screen, so
 * the indexes depend on how many rows each screen lists.
 */
package app.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import app.ui.StudyDocs.awaitDocument
import app.ui.StudyDocs.awaitText
import app.ui.StudyDocs.cards
import app.ui.StudyDocs.learners
import online.syvivik.app.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** Organising the study document from the app's start: learners, classes, subjects, chapters and flashcards, each edit synced. */
@RunWith(RobolectricTestRunner::class)
// Wide enough that the editors' dialogs settle under Robolectric (at 360dp a dialog with a text field re-lays out forever).
@Config(qualifiers = "w800dp-h1200dp")
class OrganiseTest {
    /**
     * Order 0 makes this the outer rule, set up before the compose rule and torn down after it.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Taking the first match keeps a label shown more than once from failing a single-node lookup.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performClick()

    // A button or chip of the open dialog, not of the screen under it.
    private fun dialogClick(text: String) = rule.onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).onFirst().performClick()

    /**
     * Fields are indexed in screen order among nodes that take text: 0 is the name or question
     * field, 1 the answer; the whole text is replaced.
     */
    private fun type(field: Int, text: String) = rule.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)

    /**
     * Read without waiting, so it is only used after awaitDocument has already seen the edit.
     */
    private fun doc(): JSONObject = host.server.document(StudyDocs.EMAIL)

    private fun start(doc: String = StudyDocs.TWO_CLASSES, job: () -> Unit) {
        StudyDocs.signIn(host, doc)
        ActivityScenario.launch(MainActivity::class.java).use {
            // The Year 7 row shows the seeded document has loaded.
            rule.awaitText("Year 7")
            try {
                job()
            } catch (e: Throwable) {
                // The top window's tree shows where the job stopped.
                println("DOC " + host.server.document(StudyDocs.EMAIL).toString(1))
                // The last root is the top window, the dialog if one is open; runCatching keeps a
                // failing dump from hiding the test's own error.
                runCatching { println(rule.onAllNodes(isRoot()).run { get(fetchSemanticsNodes().size - 1) }.printToString()) }
                // Rethrown so the test still fails with the original error.
                throw e
            }
        }
    }

    @Test fun learnersAreCheckedAddedRenamedSwitchedAndDeleted() = start {
        click("Learners")
        click("＋ Add")
        dialogClick("Save")
        rule.awaitText("Give them a name first.")
        // "ann" clashes with the existing Ann despite the lower case.
        type(0, "ann")
        dialogClick("Save")
        rule.awaitText("Someone already has that name — add something to tell them apart.")
        // 61 characters, one over the 60-character limit.
        type(0, "x".repeat(61))
        dialogClick("Save")
        rule.awaitText("That name is too long — keep it under 60 characters.")
        type(0, "Cara")
        dialogClick("Year 8")
        dialogClick("Save")
        rule.awaitDocument(host) { learners(it)["Cara"] == listOf("Year 8") }
        rule.awaitText("Cara")

        // The third Edit is Cara's row, after Ann and Ben.
        rule.onAllNodesWithText("Edit")[2].performClick()
        type(0, "Cora")
        dialogClick("Year 7")
        dialogClick("Save")
        // Compared as a set, since the order of her two classes is not fixed.
        rule.awaitDocument(host) { learners(it)["Cora"]?.toSet() == setOf("Year 7", "Year 8") }

        rule.onAllNodesWithText("Switch to")[2].performClick()
        // Cara's new id is not known ahead, so only the change away from s1 is checked.
        rule.awaitDocument(host) { d -> d.optString("activeStudentId").let { id -> id != "s1" && id.isNotEmpty() } }

        // The second Delete belongs to Ben's row.
        rule.onAllNodesWithText("Delete")[1].performClick()
        rule.awaitText("Delete Ben?")
        dialogClick("Delete")
        rule.awaitDocument(host) { learners(it).keys == setOf("Ann", "Cora") }
    }

    @Test fun aClassIsRenamedWithItsLearnersMergedIntoATakenNameAndDeleted() = start {
        click("Show 1 more class")
        rule.onAllNodesWithText("Edit")[0].performClick()
        // A blank name is refused; only the word "class" in the message is matched.
        type(0, " ")
        dialogClick("Save")
        rule.awaitText("class", substring = true)
        type(0, "Year 9")
        dialogClick("Save")
        // The rename carries Ann's membership from Year 7 to Year 9.
        rule.awaitDocument(host) { d -> d.optJSONObject("classes")!!.has("Year 9") && learners(d)["Ann"] == listOf("Year 9") }
        // All three of Year 7's cards moved with it.
        assertEquals(3, cards(doc()).count { it.startsWith("Year 9/") })

        // The name of another class merges the two; the dialog says so first.
        rule.onAllNodesWithText("Edit")[0].performClick()
        type(0, "Year 8")
        rule.awaitText("Saving moves it into the class already called “Year 8”.", substring = true)
        dialogClick("Merge")
        // Year 9's three cards plus Year 8's two make five.
        rule.awaitDocument(host) { d -> cards(d).count { it.startsWith("Year 8/") } == 5 && learners(d)["Ann"] == listOf("Year 8") }

        // Deleting a class takes its cards and its place in every learner's classes.
        click("Delete")
        rule.awaitText("Delete Year 8?")
        dialogClick("Delete")
        // Ann stays a learner but with an empty class list.
        rule.awaitDocument(host) { d -> cards(d).isEmpty() && d.optJSONObject("classes")!!.length() == 0 && learners(d)["Ann"] == emptyList<String>() }
    }

    @Test fun aSubjectIsRenamedMergedIntoOneOfTheSameNameAndDeletedWithEverythingUnderIt() {
        // Year 7 gets a second subject to merge into.
        val withHistory = JSONObject(StudyDocs.TWO_CLASSES).apply {
            // The card's path places it under Year 7 › History › Romans, a second subject for Year
            // 7.
            getJSONArray("cards").put(JSONObject("""{"id": "c6", "question": "Who built roads?", "answer": "The Romans", "path": ["Year 7", "History", "Romans"]}"""))
        }
        start(withHistory.toString()) {
            click("Year 7")
            // The second Edit is Science's, whose three cards move under Biology.
            rule.onAllNodesWithText("Edit")[1].performClick()
            rule.awaitText("Edit subject")
            type(0, "Biology")
            dialogClick("Save")
            rule.awaitDocument(host) { d -> cards(d).count { it.startsWith("Year 7/Biology/") } == 3 }

            rule.onAllNodesWithText("Edit")[1].performClick()
            type(0, "History")
            rule.awaitText("already called “History”", substring = true)
            dialogClick("Merge")
            // Biology's three cards plus History's one make four.
            rule.awaitDocument(host) { d -> cards(d).count { it.startsWith("Year 7/History/") } == 4 }

            rule.onAllNodesWithText("Delete")[1].performClick()
            dialogClick("Delete")
            // Four cards went, and each left one entry in cardTombstones.
            rule.awaitDocument(host) { d -> cards(d).none { it.startsWith("Year 7/") } && d.getJSONObject("cardTombstones").length() == 4 }
        }
    }

    @Test fun aChapterIsCheckedRenamedMovedMergedAndDeleted() = start {
        click("Year 7")
        click("Science")
        click("Plants")
        rule.awaitText("Year 7 › Science")
        click("Edit")
        // A blank chapter name is refused; only the word "chapter" in the message is matched.
        type(0, " ")
        dialogClick("Save")
        rule.awaitText("chapter", substring = true)
        type(0, "Green plants")
        // Picking Year 8 in the dialog moves the chapter to that class.
        dialogClick("Year 8")
        dialogClick("Save")
        // The colon ends the chapter name in a card's entry; both of Plants' cards moved.
        rule.awaitDocument(host) { d -> cards(d).count { it.startsWith("Year 8/Science/Green plants:") } == 2 }

        // Saving closes the chapter; it now sits under Year 8.
        rule.awaitText("Showing Ann's classes")
        click("Show 1 more class")
        click("Year 8")
        click("Science")
        click("Green plants")
        rule.awaitText("Year 8 › Science")
        // Renamed onto another chapter of its class, the two become one.
        click("Edit")
        rule.awaitText("Or merge into")
        // Picking Primes names an existing chapter, which turns the save into a merge.
        dialogClick("Primes")
        rule.awaitText("2 cards will join a chapter that already has 1 — what is already there is kept.")
        dialogClick("Merge")
        // Green plants' two cards plus Primes' one make three.
        rule.awaitDocument(host) { d -> cards(d).count { it.startsWith("Year 8/Maths/Primes:") } == 3 }

        // The merge kept the chapter in Year 8, so the open classes stay open.
        rule.awaitText("Show fewer classes")
        click("Maths")
        click("Primes")
        click("Edit")
        dialogClick("Delete this chapter")
        dialogClick("Delete")
        // All three Primes cards were deleted, each leaving a tombstone.
        rule.awaitDocument(host) { d -> cards(d).none { it.contains("/Primes:") } && d.getJSONObject("cardTombstones").length() == 3 }
        rule.awaitText("Show fewer classes")
    }

    @Test fun flashcardsAreCheckedAddedWithTheDuplicateWarningEditedAndDeleted() = start {
        click("Year 7")
        click("Science")
        click("Plants")
        rule.awaitText("Year 7 › Science")
        click("＋  Add a card")
        // Adding with nothing typed asks for the question first.
        dialogClick("Add")
        rule.awaitText("Write the question first.")
        type(0, "What do roots take in?")
        dialogClick("Add")
        // With a question but no answer the message mentions the answer.
        rule.awaitText("answer", substring = true)
        // 4001 characters, one over the 4000-character limit.
        type(1, "a".repeat(4001))
        dialogClick("Add")
        rule.awaitText("The answer is too long — keep it under 4000 characters.")
        type(1, "Water")
        dialogClick("Add")
        // The editor stays open for the next card.
        rule.awaitText("1 added. Write another, or close.")
        rule.awaitDocument(host) { d -> "Year 7/Science/Plants: What do roots take in?" in cards(d) }

        type(0, "What do green plants make from sunlight?")
        type(1, "Glucose")
        dialogClick("Add")
        // The new question is close to the existing light question, so the warning quotes it and
        // the card is held back.
        rule.awaitText("What do plants make from light?", substring = true)
        // Pressing Add a second time adds the card despite the warning.
        dialogClick("Add")
        rule.awaitText("2 added. Write another, or close.")
        dialogClick("Done")

        // Tapping a card's row opens its editor.
        rule.onNodeWithText("Where is chlorophyll found?", substring = true).performClick()
        type(1, "Inside chloroplasts")
        dialogClick("Save")
        // The chlorophyll card is second in the cards array, so its answer is read at index 1.
        rule.awaitDocument(host) { d -> d.getJSONArray("cards").getJSONObject(1).getString("answer") == "Inside chloroplasts" }

        rule.onNodeWithText("Where is chlorophyll found?", substring = true).performClick()
        dialogClick("Delete this card")
        dialogClick("Delete")
        // The deleted card's id, c2, is kept in cardTombstones.
        rule.awaitDocument(host) { d -> cards(d).none { it.contains("chlorophyll") } && d.getJSONObject("cardTombstones").has("c2") }
    }
}
