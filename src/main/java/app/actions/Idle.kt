package app.actions

/** The server would not hand the document over (401/403): the account has to sign in again. */
object Idle : LoadResult
