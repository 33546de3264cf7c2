package app.importer

/** One piece of an import job: the chapter it writes for, its kind (null when unknown) and status. */
data class ImportTask(
    val chapterTitle: String,
    val kind: ContentKind?,
    val rawKind: String,
    val status: String,
)
