/*
 * Builds the subscription plan list from two backend responses: a pricing table and an optional
 * table of per-tier facts. It returns null unless the pricing table has at least one artifact with
 * a non-empty USD entry. Otherwise it maps each name in PlanTiers.all that appears in either table
 * to a PlanOption, reading month and year prices through PlanTiers and clamping counts to zero or
 * more.
 */
package app.ui

import app.di.AppContainer
import billing.BillingUtil
import billing.PlanOption

/**
 * Pulls the live subscription pricing table out of the backend.
 */
internal class PricingFetcher(private val host: AppContainer) {

	/**
	 * Fetch the priced tiers, or null when the backend has none.
	 */
	fun fetch(): List<PlanOption>? {
		val pricing = host.api.get("/api/public/pricing")
		// Both requests run before the null check. This response may be null; each tier then gets
		// zero counts, false flags and factsKnown false.
		val tierInfo = host.api.get("/api/public/tiers")
		if (pricing == null) return null
		val prices = pricing.optJSONObject("pricing")
		if (prices == null || prices.length() == 0) return null
		val tiers = tierInfo?.optJSONObject("tiers")
		var any = false
		// Stops at the first artifact whose USD object has at least one entry. If every artifact
		// maps to a missing or empty USD object, the method returns null.
		for (artifact in prices.keys()) {
			if ((prices.optJSONObject(artifact)
					?.optJSONObject("USD")?.length() ?: 0) > 0
			) {
				any = true; break
			}
		}
		if (!any) return null
		// Order follows PlanTiers.all. A tier listed only in the tiers table still appears, with
		// whatever prices parseOffset yields for it.
		val options = PlanTiers.all
			.filter { prices.has(it) || (tiers != null && tiers.has(it)) }
			.map { name ->
				val detail = tiers?.optJSONObject(name)
				val month = PlanTiers.price(
					PlanTiers.parseOffset(prices, name, "USD", "month"),
					"USD"
				)
				val yearly = PlanTiers.price(
					PlanTiers.parseOffset(prices, name, "USD", "year"),
					"USD"
				)
				// free is true only when both month and yearly come back null. factsKnown records
				// whether the tiers table had an entry for this name.
				PlanOption(
					tier = name,
					label = BillingUtil.tierLabel(name) ?: name,
					monthly = month,
					yearly = yearly,
					free = month == null && yearly == null,
					learners = (detail?.optInt("students", 0) ?: 0)
						.coerceAtLeast(0),
					classes = (detail?.optInt("classes", 0) ?: 0)
						.coerceAtLeast(0),
					cardsPerChapter = (detail?.optInt("cards_per_chapter", 0) ?: 0)
						.coerceAtLeast(0),
					monthlyCredits = (detail?.optInt("credits", 0) ?: 0)
						.coerceAtLeast(0),
					welcomeCredits = (detail?.optInt("welcome_credits", 0) ?: 0)
						.coerceAtLeast(0),
					byok = detail?.optBoolean("byok", false) ?: false,
					bulkImport = detail?.optBoolean("bulk_import", false)
						?: false,
					factsKnown = detail != null
				)
			}
		// Empty when no name in PlanTiers.all appears in either table.
		if (options.isEmpty()) return null
		return options
	}
}
