package billing

/**
 * The account's subscription as /api/me/config reports it: its status, when it expires (epoch ms,
 * null when unknown), its tier and the tier it changes to next.
 */
data class Subscription(
    @JvmField val status: String,
    @JvmField val expiresAt: Long?,
    @JvmField val tier: String?,
    @JvmField val pendingTier: String?,
)
