package app.study.model

/** A chapter's practice deck of one [subject]. */
data class Worksheet(val subject: Subject, val chapter: String, val items: List<WorksheetItem>)
