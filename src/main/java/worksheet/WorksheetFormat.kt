package worksheet

/** one worksheet question format: its id, the level it sits at, its label, and how the item renders */
data class WorksheetFormat(
    val id: String,
    val level: String,
    val label: String,
    val kind: ItemKind = ItemKind.WRITTEN,
    val lines: Int = 0,           // writing lines under the question
    val typed: Boolean = false,
    val needsPassage: Boolean = false,   // uses its section's passage
    val needsData: Boolean = false,      // uses its section's data
)
