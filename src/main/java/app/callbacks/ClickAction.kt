package app.callbacks

/** A tap handler: runs when the button is tapped. */
interface ClickAction {
    operator fun invoke()
}
