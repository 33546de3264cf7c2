package app.plan

/** How building a week went; the notice shown for each follows this order. */
enum class PlanStatus { OK, NO_DAYS, NO_CONTENT, NOTHING_LEFT }
