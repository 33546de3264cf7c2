package app.plan

/** The planner part of the study document: sessions, tombstones of removed ones, and preferences. */
data class StudyPlan(
    val sessions: List<PlanSession>,
    val tombstones: Map<String, Long>,
    val prefs: PlanPrefs,
) {
    /** The session with [id], or null. */
    fun sessionById(id: String): PlanSession? = sessions.firstOrNull { it.id == id }
}
