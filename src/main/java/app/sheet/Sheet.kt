package app.sheet

/** A sheet the app writes for a chapter: its name, its prompt, its usage key and the shelf it is saved on. */
enum class Sheet(val label: String, val promptKey: String, val storeKey: String, val featureKey: String) {
    NOTES("Short notes", "short_notes", "shortNotes", "write_short_notes"),
    EXERCISE("Exercise", "exercise", "savedExercises", "write_exercise"),
    EXAM("Exam paper", "exam", "savedExams", "write_exam"),
    ;

    /** The name used in sentences about the sheet. */
    val displayName: String get() = label
}
