package vocab

// ---------------------------------------------------------------------------------------------
// The model
// ---------------------------------------------------------------------------------------------

data class VocabWord(
    val id: String,
    val word: String,
    val meaning: String,
    val sentence: String,
    val partOfSpeech: String,
    val pronunciation: String,
    val synonyms: String,
    val image: String,
) {
    /** The word, as search matches it. */
    val term: String get() = word
}
