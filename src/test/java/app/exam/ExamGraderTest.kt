package app.exam

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test

/** Reading an exam's keys, and marking it: clamped section marks, percentage, grade band and skill totals in level order. */
class ExamGraderTest {

    private fun section(name: String, skill: String, vararg marks: Int) =
        ExamSection(name, "", skill, "short", "", ArrayList(marks.map { ExamQuestion(text = "q", marks = it) }))

    private val exam = Exam(
        "t", "", "class", 90,
        arrayListOf(
            section("A", "application", 5, 5),
            section("B", "knowledge", 10, 10, 10),
            section("C", "application", 5),
        ),
        emptyMap(),
    )

    @Test
    fun gradesMarkedSectionsOnly() {
        // 12 on a 10-mark section counts 10; 25 of 30 is clamped to 25; C is not marked yet.
        val score = ExamGrader.grade(exam, mapOf("A" to 12, "B" to 25))
        assertEquals(35, score.total)
        assertEquals(40, score.outOf)
        assertEquals(87.5, score.pct, 0.0)
        assertEquals("A2", score.grade.grade)
        assertFalse(score.allScored)
        assertNull(score.sections[2].scored)
        // Skill totals follow the catalogue's level order, not the order of the sections.
        assertEquals(listOf("knowledge", "application"), score.skills.map { it.skill })
        assertEquals(listOf(25 to 30, 10 to 10), score.skills.map { it.scored to it.outOf })

        // Band edges: 91 is A1, 90.9 is A2, 33 is D, below it E; a negative mark counts as 0.
        fun band(a: Int, b: Int, c: Int) = ExamGrader.grade(exam, mapOf("A" to a, "B" to b, "C" to c))
        assertEquals("D", band(0, 15, 0).grade.grade)
        assertEquals("E", band(0, 14, -3).grade.grade)
        val full = band(10, 30, 5)
        assertEquals(100.0, full.pct, 0.0)
        assertEquals("A1", full.grade.grade)
        assertTrue(full.allScored)
        assertEquals("Outstanding", full.grade.label)
    }

    @Test
    fun paperKeysPointAtTheRightOption() {
        fun key(options: String, correctIdx: Int): String? {
            val paper = JSONObject("""{"sections":[{"format":"mcq","questions":[{"q":"Which?","options":$options,"correctIdx":$correctIdx}]}]}""")
            val q = ExamPaperParser.parsePaper(paper, "")?.sections?.firstOrNull()?.questions?.firstOrNull() ?: return null
            return q.options[q.correctIndex]
        }
        // A blank before the key, a key repeating an earlier option in other case, a fifth option as the key.
        assertEquals("Sun", key("""["", "Moon", "Sun"]""", 2))
        assertEquals("Paris", key("""["Paris", "Rome", "paris"]""", 2))
        assertEquals("E", key("""["A", "B", "C", "D", "E"]""", 4))
    }

    @Test
    fun emptyPaperIsZeroAndLowestBand() {
        val score = ExamGrader.grade(Exam("t", "", "quick", 45, arrayListOf(), emptyMap()), emptyMap<String, Int>())
        assertEquals(0.0, score.pct, 0.0)
        assertEquals("E", score.grade.grade)
        assertFalse(score.allScored)
    }
}
