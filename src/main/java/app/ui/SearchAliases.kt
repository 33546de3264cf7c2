package app.ui

import app.search.SearchResults

// The search surface's state and results under the names its callers give them.
typealias SearchState = SearchUi
typealias DisplayResults = SearchResults
