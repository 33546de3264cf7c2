package app.ui

import billing.AccountConfig
import billing.BillingUtil
import billing.PlanState
import billing.PlanStatus

/** The plan line of Settings, worked out from the account's config. */
internal object CreditsAndPlanText {
    private const val DAY_MS = 86_400_000L

    /** How the plan stands at [nowMs]; a null config means it couldn't be checked. */
    fun describePlan(account: AccountConfig?, nowMs: Long): PlanState {
        if (account == null) {
            return PlanState(PlanStatus.ERROR, null, null, "Couldn't check your plan. Try again in a moment.", null, false)
        }
        val sub = account.subscription
        val tier = sub?.tier ?: account.tier
        val name = BillingUtil.tierLabel(tier)
        val expires = sub?.expiresAt
        // Days are counted up, so anything left today reads as 1 day.
        val daysLeft = expires?.let { ((it - nowMs + DAY_MS - 1) / DAY_MS).toInt().coerceAtLeast(0) }
        val ended = sub != null && (sub.status in ENDED || (expires != null && expires <= nowMs))
        val detail = when {
            ended -> "Your plan has ended. Studying, playing and reading still work."
            account.orgName != null -> "Through ${account.orgName}."
            sub?.pendingTier != null -> "Changes to ${BillingUtil.tierLabel(sub.pendingTier) ?: sub.pendingTier} when this period ends."
            daysLeft != null -> "Renews in $daysLeft day${if (daysLeft == 1) "" else "s"}."
            account.creditsPerMonth > 0 -> "${account.creditsPerMonth} AI credits a month."
            else -> "Free plan."
        }
        return PlanState(
            if (ended) PlanStatus.ENDED else PlanStatus.ACTIVE,
            name,
            tier,
            detail,
            if (ended) null else daysLeft,
            account.trialEligible,
        )
    }

    private val ENDED = setOf("canceled", "cancelled", "expired", "ended", "past_due", "unpaid")
}
