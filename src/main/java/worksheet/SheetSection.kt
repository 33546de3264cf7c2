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
) {
    // The reading list's section row reads the section under these names.
    val title: String get() = heading
    val type: String get() = format
    val intro: String get() = instruction
    val body: String get() = passage
    val extra: SheetData? get() = data
    val questions: List<Any?> get() = items
}
