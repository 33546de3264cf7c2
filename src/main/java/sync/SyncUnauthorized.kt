package sync

import app.actions.SyncResult

/** The server no longer knows the session (401 or 403): the upload is dropped and the app signs out. */
object SyncUnauthorized : SyncResult
