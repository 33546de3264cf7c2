package app.importer

/** One part of an import upload: a text field or a picked photo. */
sealed interface ImportPart
