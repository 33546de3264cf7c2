package worksheet

/**
 * Passage and data serve formats flagged needsPassage or needsData.
 */
data class SheetSection(
    val format: String,
    val level: String,
    val heading: String,
    val instruction: String,
    val passage: String,
    val data: SheetData?,
    val items: List<Any?>,
)
