package sync

import app.actions.StudyJsonEditor
import app.actions.SyncResult

/** The server holds a newer document ([server]) than the upload was based on: the edits are replayed on it. */
class SyncConflict(val server: StudyJsonEditor) : SyncResult
