package app.match

/**
 * A matching game: the items, the ones matched, the one selected, the right and wrong picks,
 * whether the hint shows (a pick with nothing selected, or a wrong pair), and which item the right
 * column shows in each row.
 */
data class MatchState(
    val items: List<Any?>,
    val matched: Set<Int> = emptySet(),
    val selected: Int? = null,
    val correctCount: Int = 0,
    val wrongCount: Int = 0,
    val showHint: Boolean = false,
    val finished: Boolean = false,
    val status: MatchStatus = MatchStatus.ACTIVE,
    val rightOrder: List<Int> = emptyList(),
) {
    // The match rows read the selected item as the selected left tile, and the items as topics.
    val selectedLeft: Int? get() = selected
    val topics: List<Any?> get() = items
}

/** Whether a matching game still takes picks. */
enum class MatchStatus {
    ACTIVE,
    ENDED,
    ;

    /** True while picks count. */
    fun isActive(): Boolean = this == ACTIVE
}
