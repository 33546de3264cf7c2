/*
 * Describes one purchasable plan and renders it as pricing-card text. featureLines builds the
 * feature bullets from the numeric limits and flags, and priceLabel formats the price. title,
 * priceText and features expose these under card names.
 */
package billing

data class PlanOption(
    @JvmField val tier: String,
    @JvmField val label: String,
    @JvmField val monthly: String?,
    @JvmField val yearly: String?,
    @JvmField val free: Boolean,
    @JvmField val learners: Int,
    @JvmField val classes: Int,
    @JvmField val cardsPerChapter: Int,
    @JvmField val monthlyCredits: Int,
    @JvmField val welcomeCredits: Int,
    @JvmField val byok: Boolean,
    @JvmField val bulkImport: Boolean,
    @JvmField val factsKnown: Boolean,
) {
    /**
     * Returns an empty list when factsKnown is false. Zero or negative counts skip their line, and
     * counts of one use the singular.
     */
    fun featureLines(): List<String> = buildList {
        if (factsKnown) {
            if (learners > 0) {
                add(if (learners == 1) "1 learner" else "$learners learners")
            }
            if (classes > 0) {
                add(if (classes == 1) "1 class" else "$classes classes")
            }
            if (cardsPerChapter > 0) {
                add("$cardsPerChapter cards per chapter")
            }
            // Monthly credits win. Otherwise welcome credits of 50 give "50 AI credits to start,
            // then top up", and no credits at all give the top-up line.
            val credits = if (!factsKnown) {
                null
            } else if (monthlyCredits > 0) {
                "$monthlyCredits AI credits a month"
            } else if (welcomeCredits <= 0) {
                "Top up credits as you go"
            } else {
                "$welcomeCredits AI credits to start, then top up"
            }
            if (credits != null) {
                add(credits)
            }
            if (bulkImport) {
                add("Bulk PDF & photo import")
            }
            if (byok) {
                add("Use your own AI provider keys")
            }
        }
    }

    /** The pricing card's names for [label], [priceLabel] and [featureLines]. */
    val title: String get() = label
    fun priceText(): String = priceLabel()
    fun features(): List<String> = featureLines()

    /**
     * Free overrides any prices. With only one price that one is shown, and with neither the
     * result is "Price unavailable".
     */
    fun priceLabel(): String {
        if (free) {
            return "Free"
        }
        val str = yearly
        val str2 = monthly
        if (str2 == null || str == null) {
            return if (str2 != null) "$str2 a month" else if (str != null) "$str a year" else "Price unavailable"
        }
        return "$str2 a month \u00b7 $str a year"
    }
}
