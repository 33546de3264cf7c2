/*
 * Checks ChapterResolver against one fixed study state: two learners with the second active, one
 * class whose stored name ends in a space, and three chapter skeletons in which "Plants" sits
 * under two classes. One test covers the not-found, ambiguous and blank messages, and the other
 * covers chapter, class and learner lookups and the choice between the screen's chapter and a
 * named one.
 */
package app.action

import app.quiz.parse.ChapterRef
import app.quiz.parse.SchoolClass
import app.quiz.parse.StudyState
import app.quiz.parse.Student
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The assistant's name resolution: chapters, classes and learners, and its not-found/ambiguous messages. */
@RunWith(RobolectricTestRunner::class)
class ChapterResolverTest {

    /**
     * The trailing space in "Class 5 " lets findClass show that it matches trimmed text but hands
     * back the stored name unchanged.
     */
    private val state = StudyState(
        students = listOf(Student("s1", "Ana", "", emptyList()), Student("s2", "Ben", "", emptyList())),
        activeStudentId = "s2",
        classes = listOf(SchoolClass("Class 5 ", null, 0L, "", emptyMap(), emptyMap())),
        cards = emptyList(),
        skeletons = listOf(
            listOf("Class 4", "Science", "Plants"),
            listOf("Class 5", "Science", "Plants"),
            listOf("Class 5", "Maths", "Angles"),
        ),
        settingsFlags = emptyMap(), theme = "", artifacts = emptyMap(), questionSets = emptyMap(),
        practiceSets = emptyMap(), vocabSets = emptyList(), notes = emptyMap(), shortNotes = emptyMap(),
        studyCards = emptyMap(), exercises = emptyMap(), worksheets = emptyMap(), exams = emptyMap(),
        mindMaps = emptyList(), progress = emptyMap(), version = 0L,
    )

    @Test
    fun wordsAmbiguousAndMissingChapters() {
        // The padded, lower-case query still finds both Plants chapters, and the message lists
        // each of them by class and subject.
        assertEquals(
            "There is more than one chapter called “plants” — in Class 4 / Science, Class 5 / Science. Which one?",
            ChapterResolver.describeChapterProblem(state, " plants ", null),
        )
        val missing = ChapterResolver.describeChapterProblem(state, "Rocks", null)
        // Only the text up to "see " is fixed; the chapter names after it are compared below as a
        // set, so neither their order nor any repeats are checked.
        assertEquals("I could not find a chapter called “Rocks”. I can see ", missing.substringBefore("see ") + "see ")
        assertEquals(setOf("Plants", "Angles"), missing.substringAfter("see ").removeSuffix(".").split(", ").toSet())
        // Both a blank chapter name and a blank second argument lead to the generic message.
        assertEquals("I could not work out which chapter you meant.", ChapterResolver.describeChapterProblem(state, "", " "))
    }

    @Test
    fun resolvesNamesExactThenPartly() {
        // A part of a name finds the chapter; the class match is exact (ignoring case and spaces).
        assertEquals(ChapterRef("Class 5", "Maths", "Angles"), ChapterResolver.findChapter(state, "angl")?.toLink())
        assertEquals("Class 5 ", ChapterResolver.findClass(state, "class 5"))
        // "Class" is only part of "Class 5 ", and class lookup makes no partial match.
        assertNull(ChapterResolver.findClass(state, "Class"))
        // A pronoun or no name means the active learner; an unknown name never falls back to them.
        assertEquals("s2" to "Ben", ChapterResolver.findStudent(state, "Her"))
        // "an" finds the inactive learner by part of their name even though another learner is
        // active.
        assertEquals("s1" to "Ana", ChapterResolver.findStudent(state, "an"))
        assertNull(ChapterResolver.findStudent(state, "Zoe"))
        // The screen's chapter stands unless the teacher named another.
        val here = ChapterRef("Class 4", "Science", "Plants")
        // A blank name keeps the screen's chapter.
        assertEquals(here, ChapterResolver.chapterFrom(here, state, " "))
        // An unknown name gives null instead of falling back to the screen's chapter.
        assertNull(ChapterResolver.chapterFrom(here, state, "Rocks"))
    }
}
