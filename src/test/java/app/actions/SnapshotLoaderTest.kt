/*
 * Builds a document from raw JSON plus a list of timestamped edits through StudyJsonEditor, then
 * reads it back through SnapshotLoader, whose second argument picks what is read: 0 for study
 * state, 1 for the week plan and 2 for the lecture list. The edits' times decide the outcome, so a
 * removal stamped later than its add leaves the item out.
 */
package app.actions

import app.lecture.Lecture
import app.plan.PlanPrefs
import app.plan.PlanSession
import app.plan.StudyPlan
import app.quiz.parse.Student
import app.quiz.parse.StudyState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The document written by the editor reads back as study state, week plan and lecture list. */
@RunWith(RobolectricTestRunner::class)
class SnapshotLoaderTest {
    /**
     * Sessions differ only by id, so comparing with a fresh session("p1") checks that every field
     * came back.
     */
    private fun session(id: String) =
        PlanSession(id, "s1", "2024-03-13", "7B", "Sci", "Cells", "study", 15, "due", "auto", false, null, 1, 1)

    private fun lecture(id: String, updatedAt: Long) =
        Lecture(id, "", "Plants make food from light.", "7B", "Sci", "en-US", listOf("en-US"), 60_000, 1, updatedAt, 0)

    @Test
    fun editedDocumentRoundTrips() {
        // The second card has no id, and the single path asserted for state.cards shows that it
        // does not reach the state.
        val doc = JSONObject(
            """{"cards":[{"id":"c1","question":"Q","answer":"A","path":["7B","Sci","Cells"]},{"question":"no id"}],
               "studentProgress":{"s1":{"c1":{"interval":0,"nextReview":5,"known":2}}},
               "savedQuizzes":{"7B|Sci|Cells":[{"question":"Q","options":["","Star","Moon"],"correctIndex":1}]}}""",
        )
        // The 42 given to the editor comes back as state.version.
        val editor = StudyJsonEditor(doc, 42).applyEdits(
            listOf(
                StudentAdd(Student("s1", "Ann", "7B", listOf("7B")), 1),
                AddSessions(listOf(session("p1"), session("p2"))),
                Remove("p2", 3),
                SetPrefs(PlanPrefs(30, setOf(2, 4))),
                SaveLecture(lecture("l1", 10), 10),
                SaveLecture(lecture("l2", 20), 20),
                DeleteItem("l1", 30),
            ),
        )
        // "7B" is both the added learner's class and the first element of the card's path.
        val state = SnapshotLoader(editor, 0)() as StudyState
        assertEquals(listOf("Ann"), state.students.map { it.name })
        assertEquals("s1", state.activeStudentId)
        assertEquals(listOf("7B"), state.classes.map { it.name })
        assertEquals(listOf(listOf("7B", "Sci", "Cells")), state.cards.map { it.path })
        // A stored interval below 1 reads as 1.
        assertEquals(1, state.findCard("s1", "c1")!!.intervalDays)
        assertEquals(42, state.version)
        // A blank option before the key does not move it.
        assertEquals("Star", state.questionSets["savedQuizzes"]!!["7B|Sci|Cells"]!!.questions[0].answerText)

        // p2 was added and then removed at time 3, so only p1 is left.
        val plan = SnapshotLoader(editor, 1)() as StudyPlan
        assertEquals(listOf("p1"), plan.sessions.map { it.id })
        assertEquals(session("p1"), plan.sessionById("p1"))
        assertEquals(setOf(2, 4), plan.prefs.days)
        assertEquals(30, plan.prefs.minutesPerDay)

        @Suppress("UNCHECKED_CAST")
        val lectures = SnapshotLoader(editor, 2)() as List<Lecture>
        assertEquals(listOf("l2"), lectures.map { it.id })
        // The lecture was saved with a blank title and reads back titled with its text.
        assertEquals("Plants make food from light.", lectures[0].title)
    }
}
