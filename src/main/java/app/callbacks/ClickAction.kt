package app.callbacks

/** A tap handler: runs when the button is tapped. */
fun interface ClickAction {
    operator fun invoke()
}
