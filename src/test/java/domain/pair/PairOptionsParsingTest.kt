/*
 * Runs one options reply, which mixes good and broken entries, through PairParsing.parseList with
 * each entity's parser, then through PairFilters. The parse test checks which entries are dropped
 * and which fields are trimmed, clamped or given defaults. The filter test narrows the parsed
 * chapters by the learner's classes and by a set of selected keys.
 */
package domain.pair

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sending study to a learner's screen: the pair options reply is parsed leniently and filtered. */
@RunWith(RobolectricTestRunner::class)
class PairOptionsParsingTest {

    /**
     * The second student has an empty id, the 7 is not an object and the third chapter's subject
     * is blank; each of these is expected to be skipped.
     */
    private val options = JSONObject(
        """
        {"students": [{"id": " s1 ", "name": "", "grade": " Grade 5 ", "classNames": ["Class 5", " "]}, {"id": ""}, 7],
         "chapters": [
           {"className": "Class 5", "subject": "Science", "chapter": "Plants", "cardCount": 3, "kinds": ["quiz", "bogus", "quiz"]},
           {"className": "Class 6", "subject": "Maths", "chapter": "Angles", "cardCount": -2, "kinds": ["mcq", "notes"]},
           {"className": "Class 5", "subject": " ", "chapter": "Rocks"}],
         "vocab": [{"id": "v1", "className": "Class 5", "subject": "Science", "chapter": "Plants", "wordCount": -1}],
         "maps": [{"id": "m1", "title": " ", "mode": "Flowchart"}, {"id": "m2", "mode": "flowchart"}]}
        """,
    )

    @Test
    fun parsesEachListSkippingBadEntries() {
        val students = PairParsing.parseList(options.optJSONArray("students"), PairStudentParser.parser)
        // The id and grade are trimmed, the empty name becomes Learner and the blank class name is
        // dropped.
        assertEquals(listOf(PairStudent("s1", "Learner", "Grade 5", listOf("Class 5"))), students)

        val chapters = PairParsing.parseList(options.optJSONArray("chapters"), PairChapterParser.parser)
        assertEquals(listOf("Class 5|Science|Plants", "Class 6|Maths|Angles"), chapters.map { it.key() })
        // Unknown kinds are dropped and duplicates merge, so quiz, bogus, quiz gives one quiz; the
        // card count of -2 is clamped to 0.
        assertEquals(setOf("quiz"), chapters[0].kinds)
        assertEquals(0, chapters[1].cardCount)

        val vocab = PairParsing.parseList(options.optJSONArray("vocab"), PairVocabParser.parser)
        // The missing title becomes Words, and a word count of -1 becomes 0.
        assertEquals(PairVocabSet("v1", "Words", "Class 5", "Science", "Plants", 0), vocab.single())

        val maps = PairParsing.parseList(options.optJSONArray("maps"), PairMapParser.parser)
        // Mode matching is case-sensitive here: Flowchart falls back to mindmap while flowchart
        // stays.
        assertEquals(listOf("Untitled" to "mindmap", "Untitled" to "flowchart"), maps.map { it.title to it.mode })
        assertEquals(emptyList<PairMap>(), PairParsing.parseList(null, PairMapParser.parser))
    }

    @Test
    fun filtersByLearnerAndSelection() {
        val chapters = PairParsing.parseList(options.optJSONArray("chapters"), PairChapterParser.parser)
        val student = PairParsing.parseList(options.optJSONArray("students"), PairStudentParser.parser).single()
        // Only the learner's class stays; kinds come back in the catalogue's order with the deck first.
        assertEquals(listOf("Class 5"), PairFilters.filterBySearch(chapters, student) { it.className }.map { it.className })
        // A null learner applies no filter and returns the list as given.
        assertEquals(chapters, PairFilters.filterBySearch(chapters, null) { it.className })
        val keys = chapters.map { it.key() }.toSet()
        // The chapters list quiz, then mcq and notes, yet the result starts with cards and puts
        // notes before mcq.
        assertEquals(listOf("cards", "quiz", "notes", "mcq"), PairFilters.filterSelected(chapters, keys))

        // Items match a selected key on its class and chapter; one missing either is kept.
        val vocab = listOf("class 5 " to "PLANTS", "Class 6" to "Angles", "Class 7" to "")
        val narrowed = PairFilters.narrowByPairs(vocab, setOf("Class 5|Science|Plants"), { it.first }, { it.second })
        // The key Class 5|Science|Plants matches class 5 with a trailing space and the chapter
        // PLANTS, so case and surrounding spaces are ignored. Class 6 with Angles is not selected
        // and is dropped.
        assertEquals(Narrowed(listOf("class 5 " to "PLANTS", "Class 7" to ""), 1), narrowed)
    }
}
