package app.study.model

/** A study card's diagrams: those shown before any block, and those shown after each block. */
data class Grouping(val diagrams: List<Diagram>, val buckets: List<List<Diagram>>) {
    /** The diagrams before the first block, as the reading list counts them. */
    val headers: List<Diagram> get() = diagrams
}
