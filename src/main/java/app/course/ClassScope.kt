package app.course

/** Whose classes a list of classes shows: the learner's name, or null for the teacher's own. */
data class ClassScope(val ownerName: String?)
