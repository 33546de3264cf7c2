package app.actions

/** The outcome of sending the edited document to the server: [Saved], [Reset] or [Failed]. */
interface SyncResult
