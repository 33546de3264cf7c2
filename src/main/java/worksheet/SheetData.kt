package worksheet

/** a data table for a data-based section: its caption note, header row and body rows. */
data class SheetData(@JvmField val note: String, @JvmField val header: List<String>, @JvmField val rows: List<List<String>>)
