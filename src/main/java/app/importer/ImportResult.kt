package app.importer

/** What the server said to an import request: started, already running, refused or unavailable. */
sealed interface ImportResult
