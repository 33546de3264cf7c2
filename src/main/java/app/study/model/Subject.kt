package app.study.model

/** The practice decks of a chapter, by the document shelf each is saved on, with the icon and name a practice run shows. */
enum class Subject(val key: String, val icon: String, val label: String) {
    FILL_BLANKS("savedFillBlanks", "\u270F\uFE0F", "Fill the blank"),
    TRUE_FALSE("savedTrueFalse", "\u2705", "True or false"),
    MATCH_PAIRS("savedMatchPairs", "\uD83D\uDD17", "Match the pairs"),
    SHORT_ANSWERS("savedShortAnswers", "\uD83D\uDCDD", "Answer in your own words"),
    ;

    /** True for the deck played by matching its pairs rather than one item at a time. */
    fun isMatching(): Boolean = this == MATCH_PAIRS
}
