package app.plan

/**
 * added defaults to empty and days to zero, but outcome must always be given.
 */
data class BuildResult(
    val added: List<PlanSession> = emptyList(),
    val outcome: PlanStatus,
    val days: Int = 0,
) {
    /** A build that added nothing. */
    constructor(outcome: PlanStatus) : this(emptyList(), outcome)
}
