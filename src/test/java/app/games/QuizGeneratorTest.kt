package app.games

import app.quiz.parse.Card
import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which games a chapter's cards can feed: blanks with choices, true/false, key terms and match pairs. */
@RunWith(RobolectricTestRunner::class)
class QuizGeneratorTest {

    private val ref = ChapterRef("Class 5", "Science", "Plants")

    private fun card(i: Int, q: String, a: String, chapter: String = "Plants") =
        Card("c$i", q, a, null, listOf("Class 5", "Science", chapter), 0L)

    private val state = StudyState(
        students = emptyList(), activeStudentId = null, classes = emptyList(),
        cards = listOf(
            card(1, "What do leaves make food with?", "Sunlight"),
            card(2, "Which gas do plants take in?", "Carbon dioxide"),
            card(3, "What carries water up the stem?", "Xylem"),
            card(4, "Which pigment makes Leaves green?", "Chlorophyll"),
            card(5, "What is a rock made of?", "Minerals", chapter = "Rocks"),
        ),
        skeletons = emptyList(), settingsFlags = emptyMap(), theme = "", artifacts = emptyMap(),
        questionSets = emptyMap(), practiceSets = emptyMap(), vocabSets = emptyList(), notes = emptyMap(),
        shortNotes = emptyMap(), studyCards = emptyMap(), exercises = emptyMap(), worksheets = emptyMap(),
        exams = emptyMap(), mindMaps = emptyList(), progress = emptyMap(), version = 0L,
    )

    @Test
    fun buildsItemsFromTheChaptersCards() {
        val blanks = state.fillBlanks(ref, Random(3))
        assertEquals(4, blanks.size)
        // Each blank offers its own answer among at most four choices drawn from the chapter only.
        assertTrue(blanks.all { b -> b.text.endsWith("____") && b.answer in b.options && b.options.size == 4 })
        assertTrue(blanks.none { "Minerals" in it.options })

        // Four usable cards make statements, half of them false with the right answer as the correction.
        val tf = state.trueFalse(ref, Random(3))
        assertEquals(4, tf.size)
        assertEquals(2, tf.count { !it.isTrue })
        assertTrue(tf.filter { !it.isTrue }.all { it.explanation!!.startsWith("It is \"") })

        // Match pairs come shortest first.
        val pairs = state.matchPairs(ref)
        assertEquals(pairs.sortedBy { it.prompt.length + it.answer.length }, pairs)

        // With no notes or word lists, key terms come from capitalised words of the questions; stop
        // words such as What and Which are left out.
        assertEquals(listOf("Leaves"), state.keyTerms(ref).map { it.word })
    }
}
