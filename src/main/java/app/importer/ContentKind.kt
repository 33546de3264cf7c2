package app.importer

/** One kind of study material the server can write for a chapter, with its wire key and label. */
enum class ContentKind(val key: String, val label: String) {
    CARDS("cards", "Flashcards"),
    NOTES("notes", "Chapter notes"),
    SHORT_NOTES("short_notes", "Short notes"),
    QUIZ("quiz", "Quiz"),
    MCQ("mcq", "Multiple choice paper"),
    WORKSHEET("worksheet", "Worksheet"),
    EXERCISE("exercise", "Exercise"),
    STUDY_CARD("study_card", "Study card"),
    MIND_MAP("mind_map", "Mind maps"),
    VOCAB("vocab", "Word list"),
    CARD_IMAGES("card_images", "Pictures for the cards"),
    VOCAB_IMAGES("vocab_images", "Pictures for the words"),
    ;

    companion object {
        /** Every kind: what an import asks for unless the user narrows it. */
        @JvmField val all: Set<ContentKind> = entries.toSet()

        /** The wire keys of every kind. */
        val KEYS: Set<String> = entries.map { it.key }.toSet()
    }
}
