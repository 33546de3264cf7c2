/*
 * Applies one value p to a piece of editing state, with seed choosing which state type and which
 * field. Each branch casts its input to the type that seed expects and returns a copy, so a
 * mismatched input throws. Name edits are checked against sibling names to flag a merge, lecture
 * edits refresh sections from the repository, and exam edits load and grade a student's marks. The
 * owner view model supplies the current ui state, the repository and mark parsing.
 */
package app.ui

import app.exam.ExamGrader.grade
import app.quiz.parse.TreeBranch
import app.ui2.TreePathUtils

internal class ExamEditor(
    private val seed: Int,
    private val owner: StudyViewModel,
    private val p: String?,
) : (Any?) -> Any? {
    // The exam's learner picker passes the value first.
    constructor(p: String?, owner: StudyViewModel, seed: Int) : this(seed, owner, p)

    override operator fun invoke(it: Any?): Any? =
        when (seed) {
            // Renaming a class: the new name is compared with every name in the flattened state.
            0 -> {
                val edit = it as EditState
                val others = TreePathUtils.flattenState(owner.uiState.value.state).map { n ->
                    n.name
                }
                // A match ignoring case counts as taken, except the item's own name. So renaming
                // "Algebra" to "algebra" is no merge, and a null p never matches a name.
                val taken = others.any { n ->
                    p.equals(n, true) && n != edit.source.name
                }
                // A null p becomes an empty name, and any earlier error is cleared.
                edit.copy(name = p.orEmpty(), merging = taken, error = null)
            }

            // The section list is refreshed from the repository together with the new section id.
            1 -> (it as Lecture).copy(sections = owner.repository.sections.value, sectionId = p)

            2 -> {
                val edit = it as FirstEntry
                val classes = owner.uiState.value.state
                val key = edit.editing.toKey()
                // The sync preview is rebuilt on each edit from the edited key, the current
                // classes and the new name.
                edit.copy(name = p.orEmpty(), preview = SyncPreviews.of(key, classes, p.orEmpty()), error = null)
            }

            3 -> {
                val ui = it as ExamUi
                val exam = ui.exam
                // A null or blank id selects no student, so no marks are loaded.
                val id = p?.takeIf { s -> !s.isBlank() }
                val entry = if (id != null) exam.results[id] else null
                // A missing result or marks gives an empty map. Each stored mark becomes text for
                // the entry fields, and the score is graded from that text parsed back.
                val scores = (entry?.marks as Map<String, Any?>?) ?: emptyMap()
                val marks = scores.mapValues { (_, v) -> v.toString() }
                ui.copy(studentId = p, entered = marks, score = grade(exam, owner.parseMarks(marks)))
            }

            4 -> (it as FirstEntry).copy(className = p.orEmpty(), error = null)

            5 -> (it as FirstEntry).copy(subject = p.orEmpty(), error = null)

            6 -> {
                val lecture = it as Lecture
                val current = lecture.sectionId
                // Picking the section already chosen deselects it and resets transcript, interim
                // text and elapsed time. For example, current "s1" and p "s1" give sectionId null
                // and elapsedMs 0. Picking another section keeps them.
                val same = current == p
                val sections = owner.repository.sections.value
                val keep = if (same) null else p
                lecture.copy(
                    transcript = if (same) "" else lecture.transcript,
                    interim = if (!same) lecture.interim else "",
                    elapsedMs = if (same) 0L else lecture.elapsedMs,
                    sections = sections,
                    sectionId = keep,
                )
            }

            else -> {
                // Every seed other than 0 to 6 lands here, renaming a chapter in the tree.
                val edit = it as ChapterEdit
                val tree = owner.uiState.value.tree
                val path = edit.path
                // Only TreeBranch nodes under the parent path count as rivals for the name.
                val others = TreePathUtils.findByPath(tree, path.dropLast(1))
                    .filterIsInstance<TreeBranch>()
                    .map { n -> n.name }
                // As for classes, but the item's own name is the last element of its path.
                val taken =
                    others.any { n ->
                        p.equals(n, true) && n != path.last()
                    }
                edit.copy(name = p.orEmpty(), merging = taken, error = null)
            }
        }
}
