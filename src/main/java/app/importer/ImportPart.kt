package app.importer

/** One part of the multipart import request: a text field or a photo file. */
sealed interface ImportPart
