/*
 * Checks ScreenLayouts.parseWordCard on single JSON objects. It gives null for a null object or a
 * blank word and trims word and meaning. A missing id falls back to the word, and synonyms can
 * come as an array or as a string.
 */
package app.ui2

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Vocabulary words of a saved set are read leniently: no word, no card; a missing id is the word. */
@RunWith(RobolectricTestRunner::class)
class WordCardParsingTest {

    @Test
    fun readsWordsAndSkipsThoseWithoutOne() {
        assertNull(ScreenLayouts.parseWordCard(null))
        // A blank word rejects the card even when it has an id and a meaning.
        assertNull(ScreenLayouts.parseWordCard(JSONObject("""{"id": "w1", "word": "  ", "meaning": "x"}""")))

        val listed = ScreenLayouts.parseWordCard(
            JSONObject("""{"word": " osmosis ", "meaning": " water moving in ", "synonyms": ["diffusion", " ", "seepage"]}"""),
        )!!
        assertEquals("osmosis", listed.id)
        assertEquals("osmosis", listed.word)
        assertEquals("water moving in", listed.meaning)
        // Blank array entries are dropped, and the rest are joined with a comma and a space.
        assertEquals("diffusion, seepage", listed.synonyms)

        val written = ScreenLayouts.parseWordCard(JSONObject("""{"id": "w2", "word": "cell", "synonyms": "unit, box"}"""))!!
        assertEquals("w2", written.id)
        assertEquals("unit, box", written.synonyms)
        // A missing image field reads as an empty string, not null.
        assertEquals("", written.image)
    }
}
