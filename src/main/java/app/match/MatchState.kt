package app.match

/**
 * A matching game: the items, the ones matched, the one selected, the right and wrong picks, and
 * whether the hint shows (a pick with nothing selected, or a wrong pair).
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
)

/** Whether a matching game still takes picks. */
enum class MatchStatus {
    ACTIVE,
    ENDED,
    ;

    /** True while picks count. */
    fun isActive(): Boolean = this == ACTIVE
}
