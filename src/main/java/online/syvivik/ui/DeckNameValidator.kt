package online.syvivik.ui

import app.quiz.parse.ChapterRef
import app.quiz.parse.StudyLookups
import app.quiz.parse.StudyState
import app.ui.MergeTarget
import naming.validation.NameError
import naming.validation.NameTooLongError

/** Checks the names of the class tree (classes, subjects, units, chapters) and lists the names in use. */
object DeckNameValidator {
    /** Why [name] can't name a [kindLabel] ("class", "subject", "unit", "chapter"), or null when it can. */
    fun validateName(name: String, kindLabel: String): NameError? {
        val trimmed = name.trim()
        return when {
            trimmed.isEmpty() -> BlankName(kindLabel)
            trimmed.length > 60 -> NameTooLongError()
            else -> null
        }
    }

    /** Every chapter of the state, as class, subject and chapter. */
    fun subjectNames(state: StudyState): List<ChapterRef> =
        // The class tree holds the chapters of cards and skeletons as well as of saved material.
        (app.ui2.TreePathUtils.flattenTree(app.ui2.TreePathUtils.flattenState(state)).map { it.toLink() } + StudyLookups.collectRefs(state)).distinct()

    /**
     * The chapters a chapter can be moved onto: the other chapters of [key]'s class, each with the
     * subject it sits under, in order; [chapterName] under [key]'s own subject is left out.
     */
    fun folderChoices(key: ChapterRef, state: StudyState, chapterName: String): List<MergeTarget> =
        subjectNames(state)
            .filter {
                it.className.equals(key.className, ignoreCase = true) &&
                    !(it.chapter.equals(chapterName, ignoreCase = true) && it.subject.equals(key.subject, ignoreCase = true))
            }
            .map { MergeTarget(it.chapter, it.subject) }
            .distinct()
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, MergeTarget::subject).thenBy(String.CASE_INSENSITIVE_ORDER, MergeTarget::name))

    private class BlankName(private val kind: String) : NameError {
        override fun message(): String = "Give the $kind a name first."
    }
}
