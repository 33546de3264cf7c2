package app.ui

class DelayedCallback(
    private val callbacks: FeedbackCallbacks,
    private val variant: Int,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        when (variant) {
            // Any variant other than 0 goes to onIdea.
            0 -> callbacks.onComment(V3.e_2.K(4_000, value))
            else -> callbacks.onIdea(V3.e_2.K(2_000, value))
        }
    }
}
