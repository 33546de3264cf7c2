package app.export

/** A printable page: [name] names the print job and the print menu's row, [html] is the whole page. */
data class ExportDocument(val name: String, val html: String) {
    // The print menu labels each row with toString().
    override fun toString(): String = name
}
