/*
 * Works out participant names and the acting sender for a study state. collectNames merges trimmed
 * non-empty names from the flattened tree with the names from LearnerFactory.build, and the
 * LinkedHashSet keeps first-seen order and drops duplicates; nameOf reads a string back out of
 * each NameRef kind.
 */
package app.ui2

import app.quiz.parse.StudyState
import app.quiz.parse.Student
import naming.validation.NameRef

object ParticipantUtils {
    fun collectNames(state: StudyState): List<String> {
        val names = LinkedHashSet<String>()
        TreePathUtils.flattenState(state).forEach { code ->
            val tokens = code.name.trim().takeIf(String::isNotEmpty) ?: return@forEach
            names += tokens
        }
        LearnerFactory.build(
            classNames = state.classes.map { it.name },
            students = state.students
        ).forEach(names::add)
        return names.toList()
    }

    fun resolveSender(state: StudyState, timestamp: Long): NameRef {
        val active = state.activeStudentId
        val roster = state.students
        // The active id counts only while it is still in the roster; otherwise the first student
        // is used, and an empty roster yields a built-in self student stamped with timestamp.
        if (active != null && roster.any { it.id == active }) {
            return NameRef.Explicit(active)
        }
        roster.firstOrNull()?.let { return NameRef.Known(it.id) }
        return NameRef.Fallback(
            Student(
                id = "self",
                name = "Me",
                grade = "",
                classNames = emptyList(),
                createdAt = timestamp
            )
        )
    }

    fun nameOf(ref: NameRef): String = when (ref) {
        is NameRef.Explicit -> ref.name
        is NameRef.Known -> ref.id
        is NameRef.Fallback -> ref.student.id
    }
}
