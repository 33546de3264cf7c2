package app.actions

import app.plan.PlanPrefs

/**
 * Session action replacing the plan preferences; equality and hash delegate to the prefs value.
 */
class SetPrefs(val prefs: PlanPrefs) : SessionAction {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SetPrefs -> false
        prefs != other.prefs -> false
        else -> true
    }
    override fun hashCode() = prefs.hashCode()
    override fun toString() = "SetPrefs(prefs=$prefs)"
}
