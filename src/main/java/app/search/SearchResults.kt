package app.search

import search.TextItem

/** What a search found, each kind ranked and cut to its best 20. */
data class SearchResults(
    val query: String,
    val chapters: List<TextItem>,
    val cards: List<TextItem>,
    val words: List<TextItem>,
    val learners: List<TextItem>,
) {
    // The results list titles the words "Vocabulary".
    val vocabulary: List<TextItem> get() = words
}
