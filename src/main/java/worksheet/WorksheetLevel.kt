package worksheet

/** one of the seven cognitive levels a worksheet can cover. */
data class WorksheetLevel(@JvmField val id: String, @JvmField val title: String, val short: String)
