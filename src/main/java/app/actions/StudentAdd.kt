package app.actions

import app.quiz.parse.Student

/** A new learner, added at [createdAt]. */
data class StudentAdd(val student: Student, val createdAt: Long) : StudentEdit
