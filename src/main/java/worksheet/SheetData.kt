package worksheet

/** a data table for a data-based section: its caption note, header row and body rows. */
data class SheetData(val note: String, val header: List<String>, val rows: List<List<String>>)
