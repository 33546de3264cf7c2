package app.callbacks

/** A tap handler: runs when the button is tapped. */
typealias ClickAction = () -> Unit
