package worksheet

import app.quiz.parse.TermPair
import app.tools.FillBlankItem
import app.tools.TrueFalseItem

/** a worksheet: its fixed activities and its sections. */
data class Worksheet(
    val wordSearch: Hunt?,
    val matchPairs: List<TermPair>,
    val fillBlanks: List<FillBlankItem>,
    val trueFalse: List<TrueFalseItem>,
    val shortAnswer: List<String>,
    val caseStudy: CaseStudy?,
    val doodlePrompt: String,
    /** the worksheet's sections. */
    val sections: List<SheetSection>,
) {
    /** the word-search items, or none on a sheet without a word search. */
    fun wordSearchItems(): List<Any?> = wordSearch?.items ?: emptyList()
}
