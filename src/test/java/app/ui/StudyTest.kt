/*
 * Drives the app from its main activity under Robolectric on a 360 by 1000 dp screen and checks
 * what the study screens show and what they write back to the server. Each test seeds a document
 * with StudyApp.document and signs in with StudyApp.signIn. It then reaches the Plants chapter,
 * either by launching the activity itself or through StudyApp.openPlants. StudyApp.vm turns
 * openPlants' result into an object whose state the test reads for answers it cannot know in
 * advance. Text is waited for with StudyApp.await rather than asserted at once, because screens
 * change only after clicks and server calls.
 */
package app.ui

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertCountEquals
import app.tools.FillBlankItem
import google.Printing
import app.tools.TrueFalseItem
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppHost
import vocab.CardFace
import java.time.LocalDate

/** Studying a chapter from the app's start: flashcards with spaced repetition and sharing a card, the chapter quiz, practice decks and vocabulary. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class StudyTest {
    /**
     * Order 0 wraps the compose rule, so the host and its server are up before any activity starts
     * and stay up until it has closed.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    // Taps the node showing [text], scrolled into view where it sits in a scrolling list.
    private fun click(text: String) = StudyApp.click(rule, text)

    /**
     * Seeds one learner with a streak of 2 who last studied yesterday, plus progress on the fourth
     * card that fell due a minute ago. It then rates that card right and the first card wrong and
     * checks the saved progress and streak.
     */
    @Test fun continueOpensTheDueChapterAndFlashcardsRescheduleAndKeepTheStreak() {
        val doc = StudyApp.document()
        val today = LocalDate.now()
        val due = doc.getJSONArray("cards").getJSONObject(3)
        val fresh = doc.getJSONArray("cards").getJSONObject(0)
        // The last study date is yesterday, so studying today continues the streak: 2 becomes 3,
        // as asserted at the end.
        doc.put("students", JSONArray().put(JSONObject().put("id", "s1").put("name", "Ben").put("streak", 2).put("lastStudyDate", today.minusDays(1).toString())))
        doc.put("activeStudentId", "s1")
        // A nextReview one minute in the past makes this card due now; interval 4, known 3 and
        // revise 1 are the starting values the Got it rating is checked against.
        val old = JSONObject().put("interval", 4).put("nextReview", System.currentTimeMillis() - 60_000).put("known", 3).put("revise", 1)
        doc.put("studentProgress", JSONObject().put("s1", JSONObject().put(due.getString("id"), old)))
        StudyApp.signIn(host.server, doc)
        // The activity is launched here rather than through openPlants so the scenario is at hand
        // later, to read the share intent from its shadow.
        val app = androidx.test.core.app.ActivityScenario.launch(online.syvivik.app.MainActivity::class.java)
        StudyApp.await(rule, "Continue · Plants")
        click("Continue · Plants")
        StudyApp.await(rule, "Fill missing")
        click("Study")
        // The card due for review comes first, then the new ones.
        StudyApp.await(rule, "Card 1 of 6")
        rule.onNodeWithText(due.getString("question")).assertExists()
        // Sharing the card hands its question, answer and chapter path to the share sheet.
        click("Share")
        app.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivity
            // The shared text travels inside the chooser as its EXTRA_INTENT; the non-null
            // assertion fails the test if the chooser carries none.
            val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("Question: ${due.getString("question")}\nAnswer: ${due.getString("answer")}", sent.getStringExtra(Intent.EXTRA_TEXT))
            assertEquals("Grade 5 › Science › Plants", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        click("Show the answer")
        StudyApp.await(rule, due.getString("answer"))
        // Got it on the due card is expected to turn interval 4 into 8, known 3 into 4, keep
        // revise at 1 and set lastStudied to today.
        click("Got it")
        StudyApp.await(rule, "Card 2 of 6")
        rule.onNodeWithText(fresh.getString("question")).assertExists()
        click("Show the answer")
        // Review later on a new card is expected to save interval 1, known 0 and revise 1.
        click("Review later")
        StudyApp.await(rule, "Card 3 of 6")
        // The back arrow returns to card 2, and Done is pressed from there; both ratings made so
        // far must still reach the server.
        click("‹")
        StudyApp.await(rule, "Card 2 of 6")
        click("Done")
        StudyApp.await(rule, "Fill missing")
        // Both ratings reach the server's copy of the document.
        rule.waitUntil(10_000) {
            // Polls the server's copy until the learner's progress holds two cards, because the
            // screen can return to the chapter before the save has arrived.
            host.server.document(StudyApp.EMAIL).optJSONObject("studentProgress")?.optJSONObject("s1")?.length() == 2
        }
        val saved = host.server.document(StudyApp.EMAIL)
        val mine = saved.getJSONObject("studentProgress").getJSONObject("s1")
        val right = mine.getJSONObject(due.getString("id"))
        assertEquals(listOf(8, 4, 1, today.toString()), listOf(right.getInt("interval"), right.getInt("known"), right.getInt("revise"), right.getString("lastStudied")))
        val wrong = mine.getJSONObject(fresh.getString("id"))
        assertEquals(listOf(1, 0, 1), listOf(wrong.getInt("interval"), wrong.getInt("known"), wrong.getInt("revise")))
        val ben = saved.getJSONArray("students").getJSONObject(0)
        assertEquals(3, ben.getInt("streak"))
        assertEquals(today.toString(), ben.getString("lastStudyDate"))
    }

    /**
     * Answers the first question right, tries a second pick on it, answers the second wrong and
     * skips the other four: 1 right, 1 wrong and 4 skipped make up the 6.
     */
    @Test fun chapterQuizScoresPicksAndCountsSkips() {
        StudyApp.signIn(host.server, StudyApp.document())
        val vm = StudyApp.vm(StudyApp.openPlants(rule))
        click("Quiz")
        StudyApp.await(rule, "Question 1 of 6")
        // The questions and their right answers are read from the quiz state, so the test needs no
        // fixed question order.
        val questions = vm.state.value.quiz!!.questions
        click(questions[0].options[questions[0].answer])
        StudyApp.await(rule, "✅ Correct")
        // A picked question takes no second pick.
        click(questions[0].options[(questions[0].answer + 1) % questions[0].options.size])
        assertEquals(1, vm.state.value.quiz!!.rightCount + vm.state.value.quiz!!.wrongCount)
        click("Next")
        StudyApp.await(rule, "Question 2 of 6")
        val wrong = (questions[1].answer + 1) % questions[1].options.size
        click(questions[1].options[wrong])
        StudyApp.await(rule, "❌ Not quite — the answer: ${questions[1].answerText}")
        click("Next")
        repeat(4) { click("Skip") }
        StudyApp.await(rule, "1 of 6 right")
        rule.onNodeWithText("4 skipped").assertExists()
        click("Back to the chapter")
        StudyApp.await(rule, "Fill missing")
    }

    /**
     * Works through the chapter's four practice decks in turn, leaving each before opening the
     * next.
     */
    @Test fun practiceDecksGiveTheirFeedback() {
        StudyApp.signIn(host.server, StudyApp.document())
        val vm = StudyApp.vm(StudyApp.openPlants(rule))
        // Fill the blank: a wrong option shows the answer.
        click("Practice 1: Fill the blank")
        val blank = vm.state.value.practice!!.current() as FillBlankItem
        // The comparison ignores case, so an option that differs from the answer only in letter
        // case is not picked as the wrong one.
        click(blank.options.first { !it.equals(blank.answer, ignoreCase = true) })
        StudyApp.await(rule, "The answer was ${blank.answer}.")
        click("Close")
        // True or false: the first statement is true.
        click("Practice 2: True or false")
        val statement = vm.state.value.practice!!.current() as TrueFalseItem
        // Taps whichever button contradicts the statement, so the feedback is always the
        // wrong-answer one.
        click(if (statement.isTrue) "✗ False" else "✓ True")
        StudyApp.await(rule, "Not quite")
        click("Next")
        // Only the counter's start is matched, so the deck size does not matter.
        StudyApp.await(rule, "· 2 of", substring = true)
        click("Close")
        // Match the pairs: a wrong pair is refused, a right one stays matched, and the last match ends the run.
        click("Practice 3: Match the pairs")
        val pairs = vm.state.value.practice!!.items.size
        // The cast fails the test if the deck holds anything other than MatchPair items.
        val items = vm.state.value.practice!!.items.map { it as app.tools.MatchPair }
        click(items[0].prompt)
        // Taking the first of all matching nodes avoids onNodeWithText's failure when the same
        // text sits on several nodes.
        rule.onAllNodesWithText(items[1].answer)[0].performClick()
        StudyApp.await(rule, "Not a match — try again.")
        click(items[0].prompt)
        rule.onAllNodesWithText(items[0].answer)[0].performClick()
        // One pair is matched now, so with 6 pairs the banner would read 5 pairs left.
        StudyApp.await(rule, "${pairs - 1} pairs left", substring = true)
        // Matching the rest ends the run with its summary.
        for (item in items.drop(1)) {
            click(item.prompt)
            rule.onAllNodesWithText(item.answer)[0].performClick()
        }
        StudyApp.await(rule, "Matched all $pairs pairs.")
        click("Back to the chapter")
        // The open answer: the reference shows, then the learner grades themself.
        click("Practice 4: Answer in your own words")
        // Only the first answer is marked right, so the summary expects 1 of total; on the last
        // round the button reads See how you did instead of Next.
        val total = vm.state.value.practice!!.items.size
        repeat(total) {
            click("Show the reference answer")
            click(if (it == 0) "I got it" else "Review later")
            click(if (it == total - 1) "See how you did" else "Next")
        }
        StudyApp.await(rule, "You marked 1 of $total right.")
    }

    /**
     * Checks two words, whichever face each shows first, then checks that Back returns to the
     * previous word.
     */
    @Test fun vocabularyShowsEachWordWordFirstOrMeaningFirst() {
        StudyApp.signIn(host.server, StudyApp.document())
        val vm = StudyApp.vm(StudyApp.openPlants(rule))
        click("Vocabulary")
        StudyApp.await(rule, "Word 1 of", substring = true)
        repeat(2) { n ->
            val viewer = vm.state.value.vocab!!
            val word = viewer.currentWord
            // The viewer's face decides the front: MEANING shows the meaning and hides the word,
            // any other face shows the word first.
            val (front, back) = if (viewer.face == CardFace.MEANING) word.meaning to word.word else word.word to word.meaning
            StudyApp.await(rule, front)
            // Before Reveal no node may carry the back text; fetchSemanticsNodes gives an empty
            // list here instead of failing.
            assertEquals(0, rule.onAllNodes(hasText(back)).fetchSemanticsNodes().size)
            click("Reveal")
            StudyApp.await(rule, back)
            click("Next ›")
            // n is 0 and then 1, so the counter moves to Word 2 and then Word 3.
            StudyApp.await(rule, "Word ${n + 2} of", substring = true)
        }
        click("‹ Back")
        StudyApp.await(rule, "Word 2 of", substring = true)
        click("Done")
        StudyApp.await(rule, "Fill missing")
    }
}

/** The reading tools of a chapter from the app's start: each pill opens its document, drawn from the saved material. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ReadingToolsTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Opens each reading pill in turn, waits for a line of its document and checks the reveal
     * where the document has questions. Done returns to the chapter before the next pill.
     */
    @Test fun eachDocumentIsDrawnRevealsItsAnswersAndDoneClosesIt() {
        StudyApp.signIn(host.server, StudyApp.document())
        StudyApp.openPlants(rule)
        // Each pill, a line of its document, and the answer its first question reveals (where it asks any).
        val documents = listOf(
            Triple("Notes", "Which gas do leaves take in: Carbon dioxide.", null),
            Triple("Short notes", "Which gas do leaves give out: Oxygen.", null),
            Triple("Study card", "Which tissue carries water up the stem: Xylem.", null),
            Triple("Worksheet", "Draw a picture that explains Plants.", "Photosynthesis"),
            Triple("Exercise", "What anchors a plant in the soil?", "How do plants make their food: Photosynthesis."),
            Triple("Mind maps", "Carbon dioxide", null),
        )
        for ((pill, line, answer) in documents) {
            rule.onNodeWithText(pill).performClick()
            StudyApp.await(rule, line, substring = true)
            if (answer != null) {
                // The reveal buttons are counted first: showing one answer must remove exactly
                // that button, and the answer must be absent until then.
                val offered = rule.onAllNodesWithText("Show the answer").fetchSemanticsNodes().size
                rule.onAllNodesWithText(answer).assertCountEquals(0)
                rule.onAllNodesWithText("Show the answer")[0].performClick()
                StudyApp.await(rule, answer)
                rule.onAllNodesWithText("Show the answer").assertCountEquals(offered - 1)
            }
            rule.onNodeWithText("Done").performClick()
            StudyApp.await(rule, "Fill missing")
        }
    }

    /**
     * Saves a worksheet with one case-study question and one multiple-choice section under the
     * Plants key before sign-in, so the screen is drawn from this material.
     */
    @Test fun aWorksheetsCaseStudyAndSectionsRevealTheirAnswers() {
        val doc = StudyApp.document(listOf("cards", "worksheet"))
        val question = JSONObject().put("q", "Where does photosynthesis happen?").put("options", JSONArray(listOf("Roots", "Leaves")))
        // JSONObject.put returns the same object, so the answer and explanation below are added to
        // the question built above.
        doc.getJSONObject("savedWorksheets").put(StudyApp.PLANTS.triple(), JSONObject()
            .put("caseStudy", JSONObject().put("title", "A dark cupboard").put("passage", "A plant is kept in the dark for a week.")
                .put("questions", JSONArray().put(JSONObject().put("q", "Why does it turn pale?").put("a", "It makes no chlorophyll."))))
            .put("sections", JSONArray().put(JSONObject().put("format", "mcq").put("heading", "Pick one")
                .put("items", JSONArray().put(question.put("answer", "Leaves").put("a", "In the leaves' chloroplasts."))))))
        StudyApp.signIn(host.server, doc)
        StudyApp.openPlants(rule)
        rule.onNodeWithText("Worksheet").performClick()
        StudyApp.await(rule, "A plant is kept in the dark for a week.")
        rule.onAllNodesWithText("Show the answer")[0].performClick()
        StudyApp.await(rule, "It makes no chlorophyll.")
        // The section: its heading, its format, and its question's explanation once asked for.
        rule.onNodeWithText("Multiple Choice").assertExists()
        rule.onNodeWithText("Pick one").assertExists()
        // The case study's button is gone once its answer shows, so index 0 now points at the
        // section's question.
        rule.onAllNodesWithText("Show the answer")[0].performClick()
        StudyApp.await(rule, "In the leaves' chloroplasts.")
    }

    /**
     * Prints from the worksheet screen with the All choice, which is expected to queue two jobs:
     * the pupil copy, then the answer key.
     */
    @Config(qualifiers = "w320dp-h1000dp")
    @Test fun theWorksheetPrintsAsPupilCopyAndAnswerKey() {
        StudyApp.signIn(host.server, StudyApp.document(listOf("cards", "worksheet")))
        StudyApp.openPlants(rule)
        // Printing.jobs is shared, so its size before printing marks where this print's jobs
        // begin.
        val before = Printing.jobs.size
        rule.onNodeWithText("Worksheet").performClick()
        rule.onNodeWithText("Print").performClick()
        rule.onNodeWithText("All").performClick()
        rule.waitUntil(10_000) { Printing.jobs.size >= before + 2 }
        // Each job pairs a title, first, with its HTML page, second.
        val (pupil, key) = Printing.jobs.takeLast(2)
        assertEquals(listOf("Pupil copy", "Answer key"), listOf(pupil.first, key.first))
        // The key names the pupil copy's letter for each meaning, and only the pupil copy has the name line.
        val letter = Regex("<td>([A-F])</td><td>Photosynthesis</td>").find(pupil.second)!!.groupValues[1]
        // Passing the key page as the message prints it in full when the check fails.
        assertTrue(key.second, key.second.contains("How do plants make their food -> <b>$letter</b>") && !key.second.contains("<span>Name</span>"))
        assertTrue(pupil.second.contains("<title>Plants - Worksheet - Pupil copy</title>") && pupil.second.contains("<span>Name</span>"))
    }
}
