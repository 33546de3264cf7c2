package app.action

import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyState
import app.quiz.parse.TreeChapter
import app.ui2.TreePathUtils

/**
 * Turns a name the teacher said into the thing it names, or into nothing at all.
 *
 * Names are always looked up against the study state; a name that is not there
 * resolves to null.
 */
internal object ChapterResolver {

    /**
     * Words that refer to the active learner without naming one.
     */
    private val PRONOUNS =
        setOf(
            "her", "him", "them", "they", "she", "he", "the student", "the learner", "the kid", "the child",
            "this student", "this learner",
        )

    /**
     * Why a chapter name could not be resolved, as a message for the teacher: the name is
     * shared by several chapters, or no chapter has it.
     */
    fun describeChapterProblem(state: StudyState, action: String?, name: String?): String {
        val wanted = action.orEmpty().trim()
        val chapters = TreePathUtils.flattenTree(TreePathUtils.flattenState(state))
        // Partial matches count when no exact name exists, so two chapters containing the name are
        // treated as ambiguous.
        if (wanted.isNotEmpty() && filterByName(wanted, chapters) { it.name }.size > 1) {
            val matches = filterByName(wanted, chapters) { it.name }
            val where = matches.joinToString(", ") { it.classPath }
            return "There is more than one chapter called “$wanted” — in $where. Which one?"
        }
        // Ambiguity is checked first so that a shared name is not reported as missing.
        if (wanted.isNotEmpty() && findChapter(state, wanted) == null) {
            return notFoundMessage("chapter", wanted, chapters.map { it.name })
        }
        val wantedName = name.orEmpty().trim()
        if (wantedName.isNotEmpty() && findChapter(state, wantedName) == null) {
            return notFoundMessage("chapter", wantedName, chapters.map { it.name })
        }
        // Reached when neither name is blank-free and unresolved, or both are blank.
        return "I could not work out which chapter you meant."
    }

    /**
     * For example, (1, "card") gives "1 card", and (0, "card") gives "0 cards".
     */
    fun pluralize(n: Int, word: String): String = if (n == 1) "1 $word" else "$n ${word}s"

    /**
     * The chapter the teacher means, or null.  Looked up against the tree: a name that is
     * not there resolves to nothing.
     */
    fun findChapter(state: StudyState, raw: String?): TreeChapter? {
        val wanted = raw.orEmpty().trim()
        if (wanted.isEmpty()) return null
        val chapters = TreePathUtils.flattenTree(TreePathUtils.flattenState(state))
        // When several chapters match, the first in flattened tree order wins.
        return filterByName(wanted, chapters) { it.name }.firstOrNull()
    }

    /**
     * The exact name of the class, or null.
     *
     * Looked up against the real list.  This is stricter than [findChapter]: there are no
     * partial matches.
     */
    fun findClass(state: StudyState, raw: String?): String? {
        val wanted = raw.orEmpty().trim()
        if (wanted.isEmpty()) return null
        // Exact match on the stored name first, then on the stored name with spaces trimmed.
        return state.classes.firstOrNull { it.name.equals(wanted, ignoreCase = true) }?.name
            ?: state.classes.firstOrNull { it.name.trim().equals(wanted, ignoreCase = true) }?.name
    }

    /**
     * The learner the teacher means as (id, name), or null.
     *
     * A blank name or a pronoun means the active learner.
     */
    fun findStudent(state: StudyState, raw: String?): Pair<String, String>? {
        val wanted = raw.orEmpty().trim()
        val students = state.students
        // Pronouns are matched after lowercasing, so "Her" counts as the active learner.
        if (wanted.isNotEmpty() && wanted.lowercase() !in PRONOUNS) {
            // A name that matches nobody gives null. It never falls back to the active learner.
            val match = filterByName(wanted, students) { it.name }.firstOrNull() ?: return null
            return match.id to match.name
        }
        // Null when there is no learner with activeStudentId.
        val active = students.firstOrNull { it.id == state.activeStudentId } ?: return null
        return active.id to active.name
    }

    /**
     * Keep the chapter the screen is already on unless the teacher named another.
     */
    fun chapterFrom(context: ChapterRef?, state: StudyState, raw: String?): ChapterRef? =
        if (raw.orEmpty().trim().isNotEmpty()) findChapter(state, raw)?.toLink() else context

    /**
     * Prefer names that equal what was asked, ignoring case and surrounding spaces;
     * otherwise accept names that contain it.
     */
    private fun <T> filterByName(wanted: String, items: List<T>, name: (T) -> String): List<T> {
        // Asking for "math" among "Math " and "Math 2" keeps only "Math ". Asking for "mat" keeps
        // both.
        val exact = items.filter { name(it).trim().equals(wanted, ignoreCase = true) }
        if (exact.isNotEmpty()) return exact
        return items.filter { name(it).contains(wanted, ignoreCase = true) }
    }

    /**
     * Says that no [kind] called [wanted] exists, naming up to three that do.
     */
    fun notFoundMessage(kind: String, wanted: String, existing: List<String>): String {
        // Blank names are dropped before three are taken, so blanks never use up a slot.
        val names = existing.filter(String::isNotBlank).take(3)
        val see = if (names.isEmpty()) "" else " I can see ${names.joinToString(", ")}."
        // An empty name gives "that chapter" instead of quoting nothing.
        val subject = if (wanted.isEmpty()) "that $kind" else "a $kind called “$wanted”"
        return "I could not find $subject.$see"
    }
}
