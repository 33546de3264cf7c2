package app.study.model

import app.quiz.parse.TermPair

/** A study card with its blocks, terms, formulas, diagrams and points to remember. */
data class StudyCard(
    val title: String,
    val subtitle: String,
    val cards: List<StudyCardBlock>,
    val terms: List<TermPair>,
    val formulas: List<String>,
    val diagrams: List<Diagram>,
    val remember: List<String>,
) {
    // The reading card's names: the blocks are its rows, then key terms, formulas and points to remember.
    val rows: List<StudyCardBlock> get() = cards
    val examples: List<TermPair> get() = terms
    val tips: List<String> get() = formulas
    val warnings: List<String> get() = remember
}
