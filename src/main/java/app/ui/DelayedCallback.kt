/*
 * Variant 0 sends the text to onComment cut to 4,000 characters; any other variant sends it to
 * onIdea cut to 2,000.
 */
package app.ui

class DelayedCallback(
    private val callbacks: FeedbackCallbacks,
    private val variant: Int,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        when (variant) {
            0 -> callbacks.onComment(value.take(4_000))
            else -> callbacks.onIdea(value.take(2_000))
        }
    }
}
