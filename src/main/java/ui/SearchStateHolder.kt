package ui

import app.ui.SearchUi

// The search box's text and results, as the search action names them.
typealias SearchStateHolder = SearchUi
