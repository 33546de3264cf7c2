/*
 * Pairs the current search query with the results displayed for it.
 */
package app.ui

data class SearchUi(
    val query: String,
    val results: DisplayResults,
)
