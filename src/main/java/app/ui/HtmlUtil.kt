package app.ui

/** A list row of plain [content]. */
data class HtmlUtil(val content: String)
