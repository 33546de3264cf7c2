package app.sheet

/** A sheet the app writes for a chapter: its name, its prompt, and the document shelf it is saved on. */
enum class Sheet(val label: String, val promptKey: String, val storeKey: String) {
    NOTES("Short notes", "short_notes", "shortNotes"),
    EXERCISE("Exercise", "exercise", "savedExercises"),
    EXAM("Exam paper", "exam", "savedExams"),
}
