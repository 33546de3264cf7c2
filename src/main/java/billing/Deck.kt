package billing

/** The account's AI credits as /api/ai/quota reports them: this month's allowance, use, what is left and add-ons. */
data class Deck(
    @JvmField val allotted: Int,
    @JvmField val used: Int,
    @JvmField val remaining: Int,
    @JvmField val addon: Int,
)
