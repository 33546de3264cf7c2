package app.ui

/** A chapter the chapter editor can move the open one onto: its name and the subject it sits under. */
data class MergeTarget(val name: String, val subject: String)
