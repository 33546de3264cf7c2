package app.study.model

/** The practice decks of a chapter, by the document shelf each is saved on. */
enum class Subject(val key: String) {
    FILL_BLANKS("savedFillBlanks"),
    TRUE_FALSE("savedTrueFalse"),
    MATCH_PAIRS("savedMatchPairs"),
    SHORT_ANSWERS("savedShortAnswers"),
}
