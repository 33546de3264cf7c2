/*
 * Opens the Plants chapter's exam paper through the UI and checks what it shows, prints and saves;
 * a second class reports AI content from the same chapter. paper builds the seeded document,
 * optionally with one learner, whom the marking flow needs. Printing.jobs records each print as a
 * title and an HTML body, in the order printed.
 */
package app.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.ui.StudyApp.EMAIL
import app.ui.StudyApp.await
import google.Printing
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost

/** A chapter's exam paper from the app's start: reading it, printing its copies, marking a learner. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1200dp")
class ExamTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private fun click(text: String) = StudyApp.click(rule, text)

    private fun paper(withLearner: Boolean): JSONObject {
        val doc = StudyApp.document(listOf("cards", "mcq"))
        // The learner with id s1 belongs to Grade 5, so the marking list offers Ann.
        if (withLearner) doc.put("students", JSONArray().put(JSONObject().put("id", "s1").put("name", "Ann").put("classNames", JSONArray().put("Grade 5")).put("createdAt", 1)))
        return doc
    }

    @Test fun thePaperReadsAndPrintsAsPupilCopyAndAnswerKey() {
        StudyApp.signIn(host.server, paper(withLearner = false))
        StudyApp.openPlants(rule).use {
            click("Exam")
            await(rule, "Plants · 33 marks · 90 min")
            rule.onNodeWithText("Understanding & Interpretation · Short Answer").assertExists()
            click("Print")
            click("Pupil copy")
            click("Print")
            click("Answer key")
            // The last two jobs are the pupil copy and then the answer key, in the order they were
            // printed; first is the title and second is the HTML.
            val (pupil, key) = Printing.jobs.takeLast(2)
            // The pupil copy has a name line and no blueprint, while the key below carries both
            // the blueprint and the grades.
            assertTrue(pupil.first, pupil.first == "Plants - Exam - Pupil copy" && pupil.second.contains("<span>Name</span>") && !pupil.second.contains("Blueprint"))
            assertTrue(key.first, key.first == "Plants - Exam - Answer key" && key.second.contains("Blueprint") && key.second.contains("Grades"))
            click("📊 Marks")
            // With no learner in the document, Marks shows a hint in place of a list.
            await(rule, "Add a learner before marking a paper", substring = true)
        }
    }

    @Test fun marksAreGradedSavedAndARewriteWarnsTheyWouldBeLost() {
        StudyApp.signIn(host.server, paper(withLearner = true))
        StudyApp.openPlants(rule).use {
            click("Exam")
            click("📊 Marks")
            click("Ann")
            val fields = rule.onAllNodes(hasSetTextAction())
            // The field list is fetched once and every field is given 1.
            for (i in fields.fetchSemanticsNodes().indices) fields[i].performTextReplacement("1")
            click("Save marks")
            await(rule, "Ann: ", substring = true)
            // Saving is done once the server's savedExams mentions s1, the learner's id.
            rule.waitUntil(10_000) { host.server.document(EMAIL).getJSONObject("savedExams").toString().contains("s1") }
            click("Done")
            click("Fill missing")
            click("Exam paper")
            // Writing a new paper warns that the marks of the one learner marked so far would go.
            await(rule, "deletes the marks you have recorded for 1 learner", substring = true)
        }
    }
}

/** Reporting AI content from the chapter's ⚑ link: a report without words is refused with the server's message, one with words is stored. */
@RunWith(RobolectricTestRunner::class)
// At 320dp the dialog window, which holds a text field, is measured once (see FeedbackAppTest).
@Config(qualifiers = "w320dp-h1000dp")
class AiReportTest {
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test fun aReportWithoutWordsIsRefusedAndOneWithThemIsSent() {
        StudyApp.signIn(host.server, StudyApp.document(listOf("cards")))
        StudyApp.openPlants(rule).use {
            rule.onNodeWithText("⚑ Report AI content").performClick()
            await(rule, "Report a problem")
            // Sending with an empty field gives the refusal message awaited next.
            rule.onNodeWithText("Send").performClick()
            await(rule, "Say what the report is about.")
            rule.onNode(hasSetTextAction()).performTextReplacement("The answer to the xylem card is wrong.")
            rule.onNodeWithText("Send").performClick()
            await(rule, "Thanks")
            // single fails unless exactly one report is stored, so the refused attempt stored
            // nothing.
            val report = host.server.find(EMAIL).reports.single()
            assertTrue(report.toString(), report.optString("note").contains("xylem") && report.optString("chapter_path").endsWith("Plants"))
        }
    }
}
