package app.importer

/** Why a picked photo can't be attached to an import, as a message for the user. */
interface ImportIssue {
    val message: String
}
