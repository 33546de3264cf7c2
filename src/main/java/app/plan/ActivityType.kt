package app.plan

/** A kind of study session the planner offers, with its stored key, title, icon and usual length. */
enum class ActivityType(val key: String, val title: String, val icon: String, val minutes: Int) {
    STUDY("study", "Flashcards", "🃏", 10),
    QUIZ("quiz", "Quiz", "❓", 10),
    VOCAB("vocab", "Vocabulary", "🔤", 10),
    PRACTICE("practice", "Practice", "✏️", 15),
    MCQ("mcq", "Multiple choice", "✅", 10),
    EXERCISE("exercise", "Exercise", "📝", 20),
    WORKSHEET("worksheet", "Worksheet", "📋", 20),
    STUDY_CARD("study_card", "Study card", "📖", 15),
    SHORT_NOTES("short_notes", "Short notes", "🗒️", 10),
    GAMES("games", "Games", "🎮", 10),
    NOTES("notes", "Chapter note", "📄", 10),
    MINDMAP("mindmap", "Mind map", "🧠", 10),
    EXAM("exam", "Exam", "🎓", 30),
    ;

    companion object {
        /** Every activity, in the order the planner offers them. */
        val all: List<ActivityType> = entries
    }
}
