package app.ui

import app.feedback.FeedbackAnswer
import app.feedback.FeedbackError
import app.feedback.FeedbackFormat
import app.feedback.FeedbackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** When the feedback form may send: a rating on an open answer, or an idea long enough once tidied. */
class FeedbackFormTest {
    private fun form(rating: Int = 0, idea: String = "", locked: Boolean = false, sending: Boolean = false) = FeedbackUi(
        false,
        FeedbackState(true, FeedbackAnswer(5, "", "", locked), true, 0, 0, emptyList()),
        rating, "", idea, sending, false, null,
    )

    @Test fun aRatingCountsOnlyWhileTheAnswerIsOpen() {
        assertTrue(form(rating = 4).canSend)
        assertFalse(form(rating = 4, locked = true).canSend)
        assertFalse(form(rating = 6).canSend)
        assertFalse(form(rating = 4, sending = true).canSend)
    }

    @Test fun anIdeaIsMeasuredAfterItsSpacesAreTidied() {
        // "short idea" is ten characters once the runs of spaces collapse.
        assertEquals(FeedbackError.TOO_SHORT, form(idea = "  short     idea  ").ideaError)
        assertFalse(form(idea = "  short     idea  ").canSend)
        assertTrue(form(idea = "Print   the\nword lists", locked = true).canSend)
        assertEquals(null, form(idea = "   ").ideaError)
        assertEquals("Print the word lists", FeedbackFormat.sanitizeComment(" Print   the\n\tword lists "))
        assertEquals(2000, FeedbackFormat.sanitizeComment("ab   ".repeat(1000)).length)
    }
}
