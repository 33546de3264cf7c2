/*
 * Session action wrapping a list of plan sessions; equality and hash delegate to the list, so
 * element order matters.
 */
package app.actions

import app.plan.PlanSession

class AddSessions(val sessions: List<PlanSession>) : SessionAction {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AddSessions -> false
        sessions != other.sessions -> false
        else -> true
    }
    override fun hashCode() = sessions.hashCode()
    override fun toString() = "Add(sessions=$sessions)"
}
