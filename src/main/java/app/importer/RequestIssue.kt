package app.importer

/** Why a request to the server did not go through, as a message for the user. */
interface RequestIssue {
    val message: String
}
