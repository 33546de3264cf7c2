package worksheet

/** one of the seven cognitive levels a worksheet can cover. */
data class WorksheetLevel(val id: String, val title: String, val short: String)
