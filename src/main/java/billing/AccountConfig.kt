/*
 * Immutable account billing settings: tier, organization, subscription, trial eligibility, monthly
 * credits.
 */
package billing

data class AccountConfig(
    @JvmField val tier: String?,
    @JvmField val orgName: String?,
    @JvmField val subscription: Subscription?,
    @JvmField val trialEligible: Boolean,
    @JvmField val creditsPerMonth: Int,
)
