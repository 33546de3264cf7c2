package app.importer

/** One option chip of Add Content: its leading mark and its label. */
data class ImportOption(val prefix: String, val label: String)
