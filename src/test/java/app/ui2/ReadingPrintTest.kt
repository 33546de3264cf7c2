/*
 * Builds the Plants worksheet and exercise straight from the saved JSON of StudyApp.document,
 * without any screen. Each is rendered with printHtml twice: false gives the pupil copy and true
 * the answer key. The worksheet test matches the letters the key names against the pupil copy's
 * lettered column. The exercise test checks that the pupil copy has ruled writing lines and that
 * the key has the answers.
 */
package app.ui2

import app.quiz.parse.ComposeLambda
import app.ui.ReadingUi
import app.ui.Sheet
import app.ui.StudyApp
import app.ui.Written
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import worksheet.Worksheet

/** The printed worksheet and exercise: the pupil copy has name lines and no answers, the key has the answers. */
@RunWith(RobolectricTestRunner::class)
class ReadingPrintTest {

    /**
     * The name, class and date line that only the pupil copy carries.
     */
    private val names = "<div class=\"names\"><span>Name</span><span>Class</span><span>Date</span></div>"
    private val doc = StudyApp.document(listOf("worksheet", "exercise"))

    @Test
    fun theWorksheetKeysLettersNameTheSheetsShuffledColumn() {
        val json = doc.getJSONObject("savedWorksheets").getJSONObject(StudyApp.PLANTS.triple())
        // Without a word search, and with one whose grid the printer generates.
        for (words in listOf(null, JSONArray(listOf("xylem", "oxygen", "roots")))) {
            val sheet = Sheet(ComposeLambda(1)(json.put("wordSearchWords", words)) as Worksheet)
            val ui = ReadingUi("Plants", sheet, emptySet())
            val pupil = sheet.printHtml(ui, false)
            val key = sheet.printHtml(ui, true)
            assertTrue(pupil.contains(names) && !key.contains(names))
            assertEquals(words != null, pupil.contains("Word search"))
            // Maps each letter in the pupil's column to the text printed beside it.
            val column = Regex("<td></td><td>([A-Z])</td><td>([^<]*)</td>").findAll(pupil).associate { it.groupValues[1] to it.groupValues[2] }
            val answers = Regex("-> <b>([A-Z])</b> <span class=\"note\">([^<]*)</span>").findAll(key).toList()
            assertEquals(6, answers.size)
            assertFalse(pupil.contains("-> <b>"))
            // Each key answer's note must match the text at its letter in the pupil copy, so copy
            // and key agree however the column is ordered.
            for (a in answers) assertEquals(a.groupValues[2], column[a.groupValues[1]])
        }
    }

    @Test
    fun theExercisesPupilCopyHasWritingLinesAndTheKeyTheAnswers() {
        val json = doc.getJSONObject("savedExercises").getJSONObject(StudyApp.PLANTS.single())
        val exercise = Written(JsonSectionParser.parseSection(json, "Plants")!!)
        val ui = ReadingUi("Plants", exercise, emptySet())
        val pupil = exercise.printHtml(ui, false)
        val key = exercise.printHtml(ui, true)
        assertTrue(pupil.contains("<title>Plants - Exercise - Pupil copy</title>") && pupil.contains(names))
        // A short-answer question gets three ruled lines and no answer.
        assertTrue(pupil.contains("1. How do plants make their food?" + "<div class=\"line\"></div>".repeat(3) + "</div>"))
        // The answer text must not leak anywhere into the pupil copy.
        assertFalse(pupil.contains("Photosynthesis"))
        assertTrue(key.contains("<title>Plants - Exercise - Answer key</title>") && !key.contains(names) && !key.contains("class=\"line\""))
        assertTrue(key.contains("1. How do plants make their food?<p class=\"ans\"><b>How do plants make their food: Photosynthesis.</b></p>"))
    }
}
