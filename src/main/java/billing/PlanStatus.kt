package billing

/** How the account's plan stands, as the plan status card shows it. */
enum class PlanStatus {
    ACTIVE,
    ENDED,
    ERROR,
}
