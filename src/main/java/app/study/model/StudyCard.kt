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
)
