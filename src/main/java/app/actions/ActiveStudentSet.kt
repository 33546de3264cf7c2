package app.actions

/** The learner the app studies as. */
data class ActiveStudentSet(val id: String) : StudentEdit
