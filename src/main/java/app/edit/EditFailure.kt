package app.edit

/** Why an edit can't be saved, in words shown under the editor. */
interface EditFailure {
    fun describe(): String
}
