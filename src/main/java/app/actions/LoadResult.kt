package app.actions

/** The outcome of fetching the study document from the server: [Loaded] or [Unavailable]. */
interface LoadResult
