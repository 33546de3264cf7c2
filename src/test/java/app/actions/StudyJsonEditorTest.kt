/*
 * Applies edit lists to small JSON study documents and checks the root of the editor that comes
 * back. Each applyEdits returns a new editor and leaves the source JSONObject as it was, and the
 * number passed to the constructor carries through as now. Tests cover interval doubling and
 * resetting with the day streak, adding, renaming, re-classing and deleting learners, renaming a
 * class and deleting every case variant of it, and moving or deleting a chapter with the
 * tombstones this leaves.
 */
package app.actions

import app.progress.DateFormatter
import app.quiz.parse.ChapterRef
import app.quiz.parse.Student
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The study document's edit rules: spaced repetition and streak, learners, classes, chapters. */
@RunWith(RobolectricTestRunner::class)
class StudyJsonEditorTest {
    /**
     * One day in milliseconds; every review time below is t plus whole days.
     */
    private val day = 86_400_000L
    private val t = 1_710_331_200_000L // 2024-03-13 12:00 UTC
    /**
     * Day strings are formatted in the default time zone, so the lastStudied and lastStudyDate
     * assertions compare values formatted the same way.
     */
    private fun dayOf(ms: Long) = DateFormatter.formatDay(ms, TimeZone.getDefault())

    /**
     * Builds one card's JSON from its path: className is the first element, subject the middle
     * ones joined by " / ", and chapter the last, so ("c1", "C", "Sci", "Old") gives subject "Sci"
     * and chapter "Old".
     */
    private fun card(id: String, vararg path: String) =
        """{"id":"$id","question":"q$id","answer":"a$id","path":[${path.joinToString(",") { "\"$it\"" }}],
           "className":"${path.first()}","subject":"${path.drop(1).dropLast(1).joinToString(" / ")}","chapter":"${path.last()}"}"""

    @Test
    fun rightAnswerDoublesIntervalWrongResetsAndStreakCountsDays() {
        // Yesterday's date with a streak of 2 sets up the one-day step, and c1 starts at interval
        // 4 with known 1.
        val doc = JSONObject(
            """{"students":[{"id":"s1","name":"Ann","streak":2,"lastStudyDate":"${dayOf(t - day)}"}],
               "studentProgress":{"s1":{"c1":{"interval":4,"nextReview":0,"known":1,"revise":0}}}}""",
        )
        val editor = StudyJsonEditor(doc, 7)
        // c2 has no progress entry yet, so the wrong answer creates one.
        val after = editor.applyEdits(listOf(ProgressEdit("s1", "c1", true, t), ProgressEdit("s1", "c2", false, t)))
        val c1 = after.root.getJSONObject("studentProgress").getJSONObject("s1").getJSONObject("c1")
        // The right answer doubles 4 to 8, puts nextReview at t + 8 days and raises known from 1
        // to 2.
        assertEquals(8, c1.getInt("interval"))
        assertEquals(t + 8 * day, c1.getLong("nextReview"))
        assertEquals(2, c1.getInt("known"))
        assertEquals(dayOf(t), c1.getString("lastStudied"))
        val c2 = after.root.getJSONObject("studentProgress").getJSONObject("s1").getJSONObject("c2")
        // A new card answered wrong starts at interval 1 with revise counted once.
        assertEquals(1, c2.getInt("interval"))
        assertEquals(1, c2.getInt("revise"))
        val s1 = after.root.getJSONArray("students").getJSONObject(0)
        // Yesterday's streak of 2 grows once today, however many cards are answered.
        assertEquals(3, s1.getInt("streak"))
        assertEquals(dayOf(t), s1.getString("lastStudyDate"))
        // A wrong answer resets the interval to one day; a gap of days restarts the streak.
        val later = after.applyEdits(listOf(ProgressEdit("s1", "c1", false, t + 3 * day)))
        assertEquals(1, later.root.getJSONObject("studentProgress").getJSONObject("s1").getJSONObject("c1").getInt("interval"))
        assertEquals(1, later.root.getJSONArray("students").getJSONObject(0).getInt("streak"))
        // The edits went to copies: the first document is unchanged.
        assertFalse(doc.getJSONObject("studentProgress").getJSONObject("s1").has("c2"))
        // The constructor's 7 is still now after two rounds of edits.
        assertEquals(7, later.now)
    }

    @Test
    fun learnersAreAddedRenamedAndDeleted() {
        val doc = JSONObject("""{"students":[]}""")
        // The edits apply in list order, so the rename and class change reach b after it is added
        // and before a is deleted.
        val after = StudyJsonEditor(doc, 1).applyEdits(
            listOf(
                StudentAdd(Student("a", "Ann", "7B", listOf("7B")), t),
                StudentAdd(Student("b", "Ben", "", emptyList()), t),
                StudentRename(t, "b", " Benny "),
                LearnerNameChanged(t, "b", listOf(" 8A", "8A", "")),
                StudentDelete("a", t),
            ),
        ).root
        val ben = after.getJSONArray("students").getJSONObject(0)
        assertEquals(1, after.getJSONArray("students").length())
        assertEquals("Benny", ben.getString("name"))
        // b was the second learner added and keeps colorIdx 1.
        assertEquals(1, ben.getInt("colorIdx"))
        // The class list " 8A", "8A", "" is trimmed, its duplicate and blank entries are dropped,
        // and grade takes the first class left.
        assertEquals("8A", ben.getString("grade"))
        // 7B stays a class after the only learner in it is deleted.
        assertTrue(after.getJSONObject("classes").has("8A") && after.getJSONObject("classes").has("7B"))
        // The first learner became active; deleting them hands that to the next one.
        assertEquals("b", after.getString("activeStudentId"))
        // The deletion is recorded under the learner's id with the edit's time.
        assertEquals(t, after.getJSONObject("studentTombstones").getLong("a"))
    }

    @Test
    fun classRenameCarriesLearnersAndDeleteRemovesEveryCaseVariant() {
        // Two class keys differ only in case, and the learner belongs to "Grade 5" and to Other.
        val doc = JSONObject(
            """{"classes":{"Grade 5":{"color":null},"grade 5":{"color":null},"Other":{}},
               "cards":[${card("c1", "Grade 5", "Maths", "Fractions")}],
               "students":[{"id":"s1","grade":"Grade 5","classNames":["Grade 5","Other"]}]}""",
        )
        // The rename reaches the class key, the card's className, the learner's grade and their
        // classNames entry.
        val renamed = StudyJsonEditor(doc, 1).applyEdits(listOf(Rename(t, "Grade 5", "Grade 6"))).root
        assertTrue(renamed.getJSONObject("classes").has("Grade 6"))
        assertEquals("Grade 6", renamed.getJSONArray("cards").getJSONObject(0).getString("className"))
        val s1 = renamed.getJSONArray("students").getJSONObject(0)
        assertEquals("Grade 6", s1.getString("grade"))
        assertEquals("Grade 6", s1.getJSONArray("classNames").getString(0))

        // "GRADE 5" removes both case variants; the learner's grade becomes "" and only Other
        // stays in classNames.
        val deleted = StudyJsonEditor(doc, 1).applyEdits(listOf(DeleteName("GRADE 5", t))).root
        assertEquals(setOf("Other"), deleted.getJSONObject("classes").keys().asSequence().toSet())
        val s = deleted.getJSONArray("students").getJSONObject(0)
        assertEquals("", s.getString("grade"))
        assertEquals(1, s.getJSONArray("classNames").length())
    }

    @Test
    fun chapterMoveRefilesCardsAndDeleteLeavesTombstones() {
        // Two cards, one plan session and the word folder v1 sit in Old, while v2 is already in
        // New.
        val doc = JSONObject(
            """{"cards":[${card("c1", "C", "Sci", "Old")},${card("c2", "C", "Sci", "Old")},${card("c3", "C", "Sci", "Kept")}],
               "studyPlan":{"sessions":[{"id":"p1","cls":"C","subject":"Sci","chapter":"Old","date":"2024-03-13","activity":"study"}]},
               "vocabSets":{"v1":{"className":"C","subject":"Sci","chapter":"Old"},"v2":{"className":"C","subject":"Sci","chapter":"New"}}}""",
        )
        val old = ChapterRef("C", "Sci", "Old")
        val moved = StudyJsonEditor(doc, 1).applyEdits(listOf(MoveChapter(old, ChapterRef("C", "Sci", "New"), t))).root
        val c1 = moved.getJSONArray("cards").getJSONObject(0)
        assertEquals("New", c1.getString("chapter"))
        // The move rewrites the path array as well as the chapter field.
        assertEquals("[\"C\",\"Sci\",\"New\"]", c1.getJSONArray("path").toString())
        assertEquals("New", moved.getJSONObject("studyPlan").getJSONArray("sessions").getJSONObject(0).getString("chapter"))
        // The word folder follows, though the chapter it moved onto has one of its own.
        assertEquals("New", moved.getJSONObject("vocabSets").getJSONObject("v1").getString("chapter"))

        // Deleting Old drops c1 and c2 with tombstones at t, and the plan session goes too, with a
        // plan tombstone.
        val deleted = StudyJsonEditor(doc, 1).applyEdits(listOf(DeleteChapter(old, t))).root
        assertEquals(1, deleted.getJSONArray("cards").length())
        assertEquals("c3", deleted.getJSONArray("cards").getJSONObject(0).getString("id"))
        val tombs = deleted.getJSONObject("cardTombstones")
        assertEquals(t, tombs.getLong("c1"))
        assertEquals(t, tombs.getLong("c2"))
        assertEquals(0, deleted.getJSONObject("studyPlan").getJSONArray("sessions").length())
        assertEquals(t, deleted.getJSONObject("studyPlan").getJSONObject("tombstones").getLong("p1"))
    }
}
