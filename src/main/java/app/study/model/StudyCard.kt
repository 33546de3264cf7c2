package app.study.model

/** A study card with its blocks, terms, formulas, diagrams and points to remember. */
data class StudyCard(
    val title: String,
    val subtitle: String,
    val cards: List<StudyCardBlock>,
    val terms: List<String>,
    val formulas: List<String>,
    val diagrams: List<List<String>>,
    val remember: List<String>,
)
