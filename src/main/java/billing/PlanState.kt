/*
 * Holds a plan's health, name, tier, detail text, remaining days and trial eligibility.
 */
package billing

data class PlanState(
    @JvmField val health: PlanStatus,
    @JvmField val name: String?,
    val tier: String?,
    @JvmField val detail: String,
    @JvmField val daysLeft: Int?,
    @JvmField val trialEligible: Boolean,
)
