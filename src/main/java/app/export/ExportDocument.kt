package app.export

/** A page to print: its name (the print job's) and its HTML. */
data class ExportDocument(val name: String, val html: String)
