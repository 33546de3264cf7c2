package domain.pair

// A map ("mindmap" or "flowchart") with the class, subject and chapter it belongs to.
data class PairMap(
    val id: String,
    val title: String,
    val mode: String,
    val className: String,
    val subject: String,
    val chapter: String,
)
