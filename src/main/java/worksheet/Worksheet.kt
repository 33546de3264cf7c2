package worksheet

/** a worksheet: its fixed activities and its sections. */
data class Worksheet(
    val wordSearch: Hunt?,
    val matchPairs: List<Any?>,
    val fillBlanks: ArrayList<Any?>,
    val trueFalse: ArrayList<Any?>,
    val shortAnswer: List<Any?>,
    val caseStudy: CaseStudy?,
    val doodlePrompt: String,
    /** the worksheet's sections. */
    val sections: List<SheetSection>,
) {
    /** the word-search items, or none on a sheet without a word search. */
    fun wordSearchItems(): List<Any?> = wordSearch?.items ?: emptyList()
}
