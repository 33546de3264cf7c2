package app.ui

import org.json.JSONObject

/** What writing a sheet gave: the section to save, or why nothing was written. */
sealed interface WriteSheetOutcome {
    /** The written section, checked with its sheet's parser. */
    data class Success(val json: JSONObject) : WriteSheetOutcome

    /** The plain-words reason nothing was written. */
    data class Failure(val message: String) : WriteSheetOutcome
}
