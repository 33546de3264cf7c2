package app.ui2

import app.quiz.parse.Student

/** Makes learners for the roster, and lists the names a message can be addressed by. */
object LearnerFactory {
    /** A new learner with a fresh id; the first class is the grade. */
    fun create(name: String, classNames: List<String>, now: Long, existing: List<Student>): Student {
        val base = "s_" + now.toString(36)
        var id = base
        var n = 1
        // Two learners added within one millisecond still get distinct ids.
        while (existing.any { it.id == id }) id = base + "_" + n++
        return Student(id, name.trim(), classNames.firstOrNull().orEmpty(), classNames, createdAt = now)
    }

    /** The class names, then the learners' names. */
    fun build(classNames: List<String>, students: List<Student>): List<String> = classNames + students.map { it.name }
}
