package app.ui

import billing.BillingUtil
import java.util.Locale
import org.json.JSONObject

/** The plan tiers in the order they are offered, and their prices as the pricing table gives them. */
internal object PlanTiers {
    /** Every tier key, cheapest first. */
    val all: List<String> = BillingUtil.TIER_LABELS.keys.toList()

    /** The price of [tier] in [currency] per [period] ("month", "year"), or null when none is listed. */
    fun parseOffset(prices: JSONObject, tier: String, currency: String, period: String): Double? {
        val value = prices.optJSONObject(tier)?.optJSONObject(currency)?.opt(period) ?: return null
        return (value as? Number)?.toDouble() ?: value.toString().toDoubleOrNull()
    }

    /** [amount] written for display, e.g. "$3.99" or "$39"; null stays null. */
    fun price(amount: Double?, currency: String): String? {
        if (amount == null) return null
        val symbol = if (currency == "USD") "$" else "$currency "
        val whole = amount == Math.floor(amount)
        return symbol + if (whole) amount.toLong().toString() else String.format(Locale.US, "%.2f", amount)
    }
}
