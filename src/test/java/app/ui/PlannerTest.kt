/*
 * Drives the weekly study planner from MainActivity: moving between weeks, building a week from
 * the sheet, and adding, running, ticking and removing sessions. openPlanner signs in through
 * StudyApp, opens the planner and returns the activity's StudyViewModel. Tests read the build
 * sheet's state from that view model instead of the screen. They check the saved plan through
 * sessions(), which reads the server's copy of the document, so each test proves both what is
 * shown and what was stored.
 */
package app.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.plan.ActivityType
import app.plan.startOfWeek
import online.syvivik.app.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The weekly study planner from the app's start: weeks, building a week, adding, running, ticking and removing sessions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class PlannerTest {
    /**
     * Order 0 makes host wrap the compose rule, so the server is ready before any composition
     * starts.
     */
    @get:Rule(order = 0) val host = AppHost()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    // An empty week offers "Build my week" twice; the first one is taken.
    private fun click(text: String) = rule.onAllNodes(hasText(text))[0].apply { runCatching { performScrollTo() } }.performClick().also { rule.waitForIdle() }

    /**
     * Waiting for "Planner" before clicking it keeps the click from running before the home screen
     * has loaded.
     */
    private fun openPlanner(doc: JSONObject): StudyViewModel {
        StudyApp.signIn(host.server, doc)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        StudyApp.await(rule, "Planner")
        click("Planner")
        StudyApp.await(rule, "Study planner")
        return StudyApp.vm(scenario)
    }

    // A day row's heading: "Mon · 14 Dec".
    private fun dayLabel(date: LocalDate) =
        "${date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())} · ${date.dayOfMonth} ${date.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())}"

    /**
     * A document without a plan gives an empty array rather than throwing, so the waits below can
     * poll before the first save lands.
     */
    private fun sessions() = host.server.document(StudyApp.EMAIL).optJSONObject("studyPlan")?.optJSONArray("sessions") ?: JSONArray()

    @Test fun weeksShiftAndBuildingFillsTheWeekWithTheCodesNotices() {
        val vm = openPlanner(StudyApp.document())
        // The day row for the first day of the current week, as startOfWeek gives it, is what
        // proves which week is shown.
        val monday = startOfWeek(LocalDate.now())
        StudyApp.await(rule, dayLabel(monday))
        // A week back has no day left to study.
        click("‹")
        StudyApp.await(rule, dayLabel(monday.minusWeeks(1)))
        click("Build my week")
        click("Build")
        StudyApp.await(rule, "No study days left this week — try next week.")
        click("This week")
        StudyApp.await(rule, dayLabel(monday))
        // On the current week the "This week" shortcut is hidden, so no node shows it.
        assertEquals(0, rule.onAllNodes(hasText("This week")).fetchSemanticsNodes().size)
        click("›")
        StudyApp.await(rule, dayLabel(monday.plusWeeks(1)))
        click("Build my week")
        // Weekdays are preset; the last day left can't be taken off.
        for (day in listOf("Mon", "Tue", "Wed", "Thu", "Fri")) click(day)
        // Mon to Thu come off; Fri, the last day left, is refused, so only its index 5 remains.
        assertEquals(setOf(5), vm.state.value.buildSheet!!.days)
        for (day in listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Sat")) click(day)
        // Adding Sun, Mon, Tue, Wed, Thu and Sat back to Fri gives all seven days, 0 to 6, with
        // Sun as 0 and Sat as 6.
        assertEquals((0..6).toSet(), vm.state.value.buildSheet!!.days)
        repeat(3) { click("−5") }
        StudyApp.await(rule, "5 min")
        // Three steps of 5 reach the 5-minute floor, where −5 is disabled.
        rule.onNodeWithText("−5").assertIsNotEnabled()
        repeat(36) { click("+5") }
        // From 5, thirty-six steps of 5 would give 185, so showing 180 proves the value stops at
        // 180.
        StudyApp.await(rule, "180 min")
        click("Build")
        // The notice holds a count that depends on the material, so only its start is matched.
        StudyApp.await(rule, "Added", substring = true)
        rule.waitUntil(10_000) { sessions().length() > 0 }
        val added = sessions().length()
        // The notice's count has to equal the number of sessions stored on the server.
        rule.onNodeWithText("Added $added sessions").assertExists()
        val prefs = host.server.document(StudyApp.EMAIL).getJSONObject("studyPlan").getJSONObject("prefs")
        assertEquals(180, prefs.getInt("minutesPerDay"))
        // Everything the chapter offers is planned: a second build finds nothing new.
        click("Build my week")
        click("Build")
        StudyApp.await(rule, "This week is already full.")
        // The count is unchanged, so the second build stored nothing.
        assertEquals(added, sessions().length())
        // Cancel closes the sheet without building.
        click("Build my week")
        click("Cancel")
        // Cancel clears the view model's buildSheet to null.
        assertNull(vm.state.value.buildSheet)
    }

    @Test fun anEmptyDocumentHasNothingToPlan() {
        // With an empty document there are no chapters to draw sessions from.
        openPlanner(JSONObject())
        click("Build my week")
        click("Build")
        StudyApp.await(rule, "There is nothing to plan yet.")
    }

    @Test fun sessionsAreAddedByHandRunTickedAndRemoved() {
        val doc = StudyApp.document()
        // The ISO date string matches the format the sessions' "date" field is compared against.
        val today = LocalDate.now().toString()
        doc.put("students", JSONArray().put(JSONObject().put("id", "s1").put("name", "Ben")))
        // With one active learner, sessions added by hand carry s1 as their studentId.
        doc.put("activeStudentId", "s1")
        // Roots is not in StudyApp.document(), which holds only Plants, so this stored session
        // points at a chapter that is gone.
        val gone = JSONObject().put("id", "p1").put("studentId", "s1").put("date", today).put("cls", "Grade 5")
            .put("subject", "Science").put("chapter", "Roots").put("activity", "quiz").put("minutes", 10)
            .put("why", "").put("source", "manual").put("done", false).put("createdAt", 1L).put("updatedAt", 1L)
        doc.put("studyPlan", JSONObject().put("sessions", JSONArray().put(gone)))
        // A one-question paper saved under the Plants key lets the planner offer a multiple-choice
        // session.
        doc.put("savedMcqs", JSONObject().put(StudyApp.PLANTS.single(), JSONObject("""{"sections":[{"questions":[{"q":"Which part makes the food?","options":["Leaf","Root"],"correctIndex":0}]}]}""")))
        openPlanner(doc)
        StudyApp.await(rule, "Grade 5 · Science · Roots")
        // A session whose chapter has gone says so.
        click("Grade 5 · Science · Roots")
        StudyApp.await(rule, "That chapter has moved or gone.")
        // By hand: the first open day and the only chapter, then one of its offers.
        click("Add a session")
        StudyApp.await(rule, "Chapter")
        click(ActivityType.STUDY.title)
        // Picking Study stores the new session at once, next to p1.
        rule.waitUntil(10_000) { sessions().length() == 2 }
        val mine = (0 until 2).map { sessions().getJSONObject(it) }.first { it.getString("id") != "p1" }
        assertEquals(listOf("s1", "Plants", "study", today), listOf(mine.getString("studentId"), mine.getString("chapter"), mine.getString("activity"), mine.getString("date")))
        // Running it opens the chapter's flashcards.
        click("Grade 5 · Science · Plants")
        // StudyApp.CARDS has six cards, so the study screen counts to 6.
        StudyApp.await(rule, "Card 1 of 6")
        click("Done")
        StudyApp.await(rule, "Study planner")
        // The gone session is ticked, then removed.
        rule.onAllNodes(hasStateDescription("Not done"))[0].performClick()
        rule.waitUntil(10_000) { (0 until sessions().length()).any { sessions().getJSONObject(it).let { s -> s.getString("id") == "p1" && s.getBoolean("done") } } }
        rule.onAllNodes(hasText("✕"))[0].performClick()
        rule.waitUntil(10_000) { sessions().length() == 1 }
        // Removing a session leaves an entry under its id in the plan's tombstones.
        assertTrue(host.server.document(StudyApp.EMAIL).getJSONObject("studyPlan").getJSONObject("tombstones").has("p1"))
        assertEquals(0, rule.onAllNodes(hasText("Grade 5 · Science · Roots")).fetchSemanticsNodes().size)
        // The chapter's saved multiple-choice paper is offered, and running it opens its questions.
        click("Add a session")
        click(ActivityType.MCQ.title)
        rule.waitUntil(10_000) { sessions().length() == 2 }
        // The second click hits the new session's row, which is titled after its activity, and
        // runs it.
        click(ActivityType.MCQ.title)
        StudyApp.await(rule, "Which part makes the food?")
    }
}
